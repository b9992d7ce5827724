package com.velravia;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game: MainActivity in Robolectric, its host here, on a 1080x1920 screen. After the
 * title animation it plays the gestures in -Dtaps (space-separated; "x,y" is a tap, "x,y>x,y>..."
 * a drag), waiting 1.5 s after each, then writes the screen to target/screen.png.
 * mvn test -Dtest=StartExample -Dtaps="130,130"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.await(() -> !host.game.firstAnimate);
        // With no -Dtaps the split gives one empty string, which the check below skips.
        for (String gesture : System.getProperty("taps", "").trim().split("\\s+")) {
            if (gesture.isEmpty()) {
                continue;
            }
            String[] points = gesture.split(">");
            for (int i = 0; i < points.length; i++) {
                String[] xy = points[i].split(",");
                host.touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            // The finger lifts where the last point left it, so a drag ends at its final point.
            host.touch(MotionEvent.ACTION_UP, host.game.screenTouchX, host.game.screenTouchY);
            long until = System.currentTimeMillis() + 1500;
            // The wait is in real time, as the game thread keeps wall-clock time; await still
            // idles and checks for failure.
            host.await(() -> System.currentTimeMillis() > until);
        }
        host.stop();
        // The path is relative to the working directory, so target must exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            host.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
