/*
 * Moves a horizontal slider knob by the finger's x movement, keeps it within [min, max], and
 * reports its position as a percentage. Call initialise first to set the bounds; setPosition then
 * moves the knob by the change in touch x.
 */
package com.velravia;

public class Slider {

    private volatile float centreX;
    private float centreY;
    private float min, max;
    private float radius;

    private volatile float previousCentreX;
    private volatile float previousScreenTouchX;

    public Slider() {

    }

    public void initialise(float x, float y, float mi, float ma, float rad) {
        centreX = x;
        centreY = y;
        min=mi;
        max=ma;

        radius=rad;
    }

    public void setPosition(float screenTouchX, boolean firstTouched) {
        // The first touch only records the reference x. Each later call adds the change since the
        // previous touch, so 200 then 230 moves the knob 30 right.
        previousCentreX=centreX;
        if(!firstTouched) {
            if (screenTouchX < previousScreenTouchX) {
                centreX = centreX - (previousScreenTouchX - screenTouchX);
            } else if(screenTouchX>previousScreenTouchX){
                centreX = centreX + (screenTouchX-previousScreenTouchX);
            }
        }

        previousScreenTouchX=screenTouchX;

        // The clamp runs after the move, so an overshooting drag stops the knob at min or max.
        if(centreX<min) {
            centreX=min;
        }

        if(centreX>max) {
            centreX=max;
        }

    }

    public float getCentreX() {
        return centreX;
    }

    public float getRadius() {
        return radius;
    }

    public float getCentreY() {
        return centreY;
    }

    public float getPercent() {
        float percent;

        // With min 0 and max 100, centreX 50 gives 50/110*100+10 ≈ 55.45, which rounds to 55.
        // centreX 100 gives about 100.9, which rounds to 101 and is capped at 100.
        percent=(float)((((centreX-min)/(1.1*(max-min)))*100))+10.0f;
        percent = Math.round(percent);
        if(percent>100) {
            percent=100;
        }
        return percent;

    }
}
