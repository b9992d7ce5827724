/*
 * Builds two bubble spawn points from the screen size; setBubbleCoordinates must run before either
 * getter, since both arrays stay null until then.
 */
package com.velravia;

public class BubbleLocations {

    //bubble coordinate arrays
    float[] bubbleX;
    float[] bubbleY;

    //sets bubble coordinates from screen size
    public void setBubbleCoordinates(float screenX, float screenY){

        bubbleX = new float[2];

        //ROW 1
        bubbleX[0] = screenX/4;
        bubbleX[1] = (screenX - (screenX/4));

        bubbleY = new float[2];

        bubbleY[0] = screenY/6;
        // Always negative: for screenY 1200, this is 200 - 600 = -400.
        bubbleY[1] = (screenY/6) - (screenY/2);

    }

    //bubble locations;
    public float getBubbleXLocation(int index){
        // Valid indexes are only 0 and 1.
        return bubbleX[index];
    }
    public float getBubbleYLocation(int index){
        return bubbleY[index];
    }

}
