/*
 * Holds the position and shrinking radius of one dot in a fading trail. Call initialise first to
 * set the scale, which updateRadius multiplies into each step.
 */
package com.velravia;

public class trail {
    float centreX, centreY, radius;
    float scaleVal;

    public trail() {
        centreX = 0;
        centreY = 0;
    }

    public void initialise(float scale) {
        scaleVal=scale;
    }

    void updateRadius() {
        // Each step shrinks the radius by 10*scale and resets it to 1*scale once it goes negative.
        // With scale 2, radius 15 becomes -5 and then 2.
        radius = radius - 10 * scaleVal;
        if(radius<0) {
            radius = 1 * scaleVal;
        }
    }
    void updateCentreX(float cX) {
        centreX = cX;

    }

    void updateCentreY(float cY) {
        centreY = cY;
    }

    float getCentreX() {
        return centreX;
    }

    float getCentreY() {
        return centreY;
    }
    float getRadius() {
        return radius;
    }

}
