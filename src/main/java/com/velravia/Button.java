package com.velravia;

public class Button {

    //rectangle values
    int left, right, top, bot;

    //touch values
    int leftHit, rightHit, topHit, botHit;

    //is rectangle touched
    boolean touched = false;

    float hMiddle, vMiddle;

    public void initialise(int rectLeft, int rectRight, int rectTop, int rectBot,
                           float scaleVal, float scaleValX, float scaleValY, float pad){

        //coordinates given to button
        left = rectLeft;
        right = rectRight;
        top = rectTop;
        bot = rectBot;

        //MID-POINT OF BUTTON
        hMiddle = (((rectRight-rectLeft)/2) + rectLeft) * scaleValX;
        vMiddle = (((rectBot-rectTop)/2) + rectTop) * scaleValY;

        //ACTUAL AREA OF BUTTON
        leftHit = Math.round(hMiddle - ((rectRight-rectLeft)/2) * scaleVal);
        rightHit = Math.round(hMiddle + ((rectRight-rectLeft)/2) * scaleVal);
        topHit = Math.round(vMiddle - ((rectBot-rectTop)/2) * scaleVal);
        botHit = Math.round(vMiddle + ((rectBot-rectTop)/2) * scaleVal);

        //CENTERED PADDED TOUCH AREA OF BUTTON
        left = Math.round(hMiddle -
                (((rectRight+pad) - (rectLeft-pad))/2) * scaleVal);
        right = Math.round(hMiddle +
                (((rectRight+pad) - (rectLeft-pad))/2) * scaleVal);
        top = Math.round(vMiddle -
                (((rectBot+pad) - (rectTop-pad))/2) * scaleVal);
        bot = Math.round(vMiddle +
                (((rectBot+pad) - (rectTop-pad))/2) * scaleVal);


    }

    /**
     * The edges are inclusive. A touch exactly on the padded border counts as touched.
     */
    public boolean isTouched(float finger_x, float finger_y){

        //check if screen is being pressed
        if (finger_x >= left && finger_x <= right
                && finger_y >= top && finger_y <= bot){
            //touch values in x-y
            touched = true;
        }
        else{
            touched = false;
        }
        //returns value depending on if checks where met
        return touched;

    }
}
