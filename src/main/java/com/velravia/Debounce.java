package com.velravia;

public class Debounce {
////////////////////////////////////
////////// CONST AND STATIC ATTRIBUTES
////////////////////////////////////

    private static final long DELAY_MS  = 500;


////////////////////////////////////
////////// INSTANCE ATTRIBUTES
////////////////////////////////////

    private volatile long currentDelay  = 0;
    private volatile long startTime     = 0;

    private int previousState           = 0;

    private boolean firstEqual          = false;

////////////////////////////////////
////////// INSTANCE METHODS
////////////////////////////////////

    public boolean pressCheck(int buttonState){
        if (!firstEqual) {
            currentDelay = 0;
            previousState = buttonState;
            startTime = System.currentTimeMillis();
            firstEqual = true;
        }

        if (previousState == buttonState){
            currentDelay = System.currentTimeMillis() - startTime;
        } else{
            startTime = System.currentTimeMillis();
            // The change itself never reports true; firstEqual restarts the count on the next call.
            currentDelay = 0;
            firstEqual = false;
        }

        previousState = buttonState;

        // true once the state has been stable for the delay
        return currentDelay >= DELAY_MS;
    }
}
