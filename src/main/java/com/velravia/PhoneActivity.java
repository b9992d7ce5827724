/*
 * Shows an eight-frame looping animation, loading drawables named phone0 to phone7 by name and
 * swapping to the next one every 200 ms.
 */
package com.velravia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PhoneActivity extends Activity {

    ImageView image;
    int flag = 0;
    Thread gameThread = null;
    int i = 0, index = 0;
    String Package_name;

    /**
     * Static, so the resource ids are shared by all instances and refilled on each onCreate.
     */
    static int [] images =  new int[8];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_phone);

        // Initialize the ImageView instance
        image = findViewById(R.id.imageView1);

        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Fixed size in pixels, 600 wide and 1067 high.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(600, 1067);
        image.setLayoutParams(layoutParams);

        for (int i = 0; i < 8; i++) {
            String imageName = "phone" + i;
            String Package_name = getPackageName();

            // getIdentifier returns 0 when no drawable has that name.
            images[i] =
                    getResources().getIdentifier(imageName, "drawable",
                            Package_name);
        }

        final Handler handler = new Handler();

        // The runnable reposts itself every 200 ms until the activity is destroyed.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Display the current frame
                image.setImageResource(images[flag]);
                if (!isDestroyed()) handler.postDelayed(this, 200);
                // Advanced after display, so phone0 shows first; the wrap keeps the index within 0
                // to 7.
                flag++;
                // Wrap around to cycle the images
                if (flag > 7) {
                    flag = 0;
                }
            }
        }, 200);
    }

}
