package com.velravia;

import android.graphics.RectF;

/**
 * Ball state is written by several setters and read back each frame; velocities are in pixels per
 * second and are divided by fps in update(), so fps must be non-zero.
 */
public class Ball{
    //ball centre coordinates
    private volatile float ballCentreX, ballCentreY;
    //previous ball centre coordinates
    private volatile float previousBallCentreX, previousBallCentreY;
    //ball velocity components in x-y
    volatile float xVelocity, yVelocity;
    //gravity value
    private float gravity = 480;
    //ball's width & height
    float ballWidth = 20, ballHeight = 20;
    //ball radius
    float ballRadius = 40;
    //TIME ON/OFF of ball
    private volatile long startFrameTime = 0, timeThisFrame;
    private boolean startFlag = false;
    //catapult start x and y coordinates
    private volatile float slingshotStartX, slingshotStartY;
    //catapult angle
    private volatile float ballHeading, ballAngle;
    //ball start values
    volatile float previousCentreX = 0, previousCentreY = 0;
    //finger touch start and length values
    private volatile float fingerStartX, fingerStartY, stretchLengthX, stretchLengthY;
    //graphics scale factor & distance value
    private float scaleFactor;
    volatile float distance;

    //rectangle box for ball bounds
    RectF rect = new RectF();

    //scales ball values to the screen
    public void initialise(float scale){
        //graphics scale factor
        scaleFactor = scale;

        //scales values to screen resolution
        gravity *= scaleFactor;
        // initialise() multiplies in place, so calling it twice scales gravity and radius twice;
        // ballWidth and ballHeight are not scaled.
        ballRadius *= scaleFactor;

    }
    public RectF getRect(){
        //returns ball position as rectangle
        return rect;
    }
    public float getGrav(){
        //returns gravity value
        return gravity;
    }
    public void update(long fps){
        // The old centre is saved before moving so collision code can compare the previous and
        // current positions of this frame.
        previousBallCentreX = ballCentreX;
        previousBallCentreY = ballCentreY;

        //player falling effect by gravity
        yVelocity += (gravity/fps);

        //player x-y motion
        ballCentreX += (xVelocity/fps);
        // Velocity is changed before position (semi-implicit Euler). With gravity 480 and fps 60,
        // yVelocity grows by 8 and y moves by yVelocity/60 per frame.
        ballCentreY += (yVelocity/fps);

    }
    public void updateGravity(float g) {
        //updates gravity value
        gravity = g;
    }
    float hypot;
    /**
     * Returns the travel direction in degrees, 0 to 360, with screen y pointing down. A speed of
     * zero makes hypot 0, and the result is NaN.
     */
    public float getBallAngle(){
        //calculates the ball's direction of travel in degrees
        hypot = (float)(Math.sqrt(yVelocity*yVelocity + xVelocity*xVelocity));
        // sin(PI/2) is 1, so this is asin(|vy|/speed) converted to degrees, a value from 0 to 90
        // that is then moved into the right quadrant.
        ballAngle = (float)Math.asin(Math.abs(yVelocity)*((float)Math.sin(Math.PI/2)/hypot)) * 57.29578f;

        // The checks are inclusive, so on an axis the first matching branch wins. For example vy =
        // 0 with vx > 0 gives 180, and moving left with vy < 0 keeps the raw angle.
        if (yVelocity <= 0 && xVelocity >= 0){
            ballAngle = 180 - ballAngle;
        }
        else if (yVelocity >=0 && xVelocity >= 0){
            ballAngle = 180 + ballAngle;
        }
        else if (yVelocity >=0 && xVelocity <= 0){
            ballAngle = 360 - ballAngle;
        }

        return ballAngle;

    }
    public void alterVelocity(float reboundX, float reboundY){
        //resets x-y velocity values after a rebound caused by a collision
        xVelocity = reboundX;
        yVelocity = reboundY;
    }
    public float centreX(){
        //returns centre x-coordinate
        return ballCentreX;
    }
    public float centreY(){
        //returns centre y-coordinate
        return ballCentreY;
    }
    public float previousCentreX(){
        //returns previous x-coordinate
        return previousBallCentreX;
    }
    public float previousCentreY(){
        //returns previous y-coordinate
        return previousBallCentreY;
    }
    public float ballRadius(){
        //returns ball radius
        return ballRadius;
    }
    public void setPosition(float x, float y){
        ballCentreX = x;
        ballCentreY = y;
    }
    public void reset(float x, float y){
        //resets ball placement after a hit
        ballCentreX = x;
        ballCentreY = y;
        startFlag = false;
    }
    public void updateBallXPosition(float centreX){
        //updates ball's centre x-position
        ballCentreX = centreX;
    }
    public void updateBallYPosition(float centreY){
        //updates ball's centre y-position
        ballCentreY = centreY;
    }
    public void reverseYVelocity(){
        //reverses y velocity
        yVelocity = -yVelocity;
    }
    public void reverseXVelocity() {
        //reverses x velocity
        xVelocity = -xVelocity;
    }
    /**
     * Halves vertical speed on each ground contact, so repeated bounces lose height: 400 becomes
     * 200, then 100.
     */
    public void groundHit(){
        //reduces y-velocity due to natural friction effect with ground
        yVelocity = yVelocity / 2;
    }
    public void slingStartCoordinates(float xPosition, float yPosition){
        //initial slingshot ball coords
        slingshotStartX = xPosition;
        slingshotStartY = yPosition;
    }
    /**
     * Sets the launch velocity from how far the ball sits from the slingshot anchor. The stretch
     * is capped at 60, so the top launch speed is 600.
     */
    public void updateSlingShot(){

        float xDiff = Math.abs(slingshotStartX - ballCentreX);
        float yDiff = Math.abs(slingshotStartY - ballCentreY);
        float stretchLength = (float)Math.sqrt((float)Math.pow(xDiff, 2) + (float)Math.pow(yDiff, 2));

        if (stretchLength > 60){
            stretchLength = 60;
        }

        float slingVelocity = 10 * stretchLength;

        float stretchAngle = 0;

        // If the ball is directly above or below the anchor, xDiff is 0 and atan gets infinity,
        // which gives 90 degrees. If both diffs are 0 the result is NaN and neither velocity
        // branch runs.
        if (ballCentreX <= slingshotStartX){
            stretchAngle = 180 - ((float)Math.atan(yDiff/xDiff) * 57.29578f);
        }
        else if (ballCentreX > slingshotStartX){
            stretchAngle = (float)Math.atan(yDiff/xDiff) * 57.29578f;
        }

        // The ball is launched away from the pull. A ball to the right of the anchor gets negative
        // x velocity, and the y velocity is always upward (negative).
        if (stretchAngle >= 0 && stretchAngle <= 90) {

            xVelocity = -(float) Math.cos(stretchAngle * (Math.PI / 180)) * slingVelocity;
            yVelocity = -(float) Math.sin(stretchAngle * (Math.PI / 180)) * slingVelocity;
        }
        else if (stretchAngle > 90 && stretchAngle <= 180){

            xVelocity = (float) Math.cos((180 - stretchAngle) * (Math.PI / 180)) * slingVelocity;
            yVelocity = -(float) Math.sin((180 - stretchAngle) * (Math.PI / 180)) * slingVelocity;
        }


    }

    public void fingerStartPosition(float xStart, float yStart){
        fingerStartX = xStart;
        fingerStartY = yStart;
    }
    /**
     * The returned value is the signed drag distance from the finger start, clamped to ±300 and
     * divided by 5, so it ranges over ±60. A drag of 450 returns 60.
     */
    public float getPullLengthX(float xTouch){
        if (xTouch >= fingerStartX){
            stretchLengthX = xTouch - fingerStartX;
        }
        else if (xTouch <= fingerStartX){
            stretchLengthX = fingerStartX - xTouch;
        }

        // This signed assignment replaces the absolute value from the branches above, so the sign
        // of the drag direction is kept.
        stretchLengthX = xTouch - fingerStartX;

        if (stretchLengthX < -300){
            stretchLengthX = -300;
        }
        else if (stretchLengthX > 300){
            stretchLengthX = 300;
        }


        return stretchLengthX / 5;
    }

    public float getPullLengthY(float yTouch){
        if (yTouch >= fingerStartY){
            stretchLengthY = yTouch - fingerStartY;
        }
        else if (yTouch <= fingerStartY){
            stretchLengthY = fingerStartY - yTouch;
        }

        stretchLengthY = yTouch - fingerStartY;

        if (stretchLengthY < -300){
            stretchLengthY = -300;
        }
        else if (stretchLengthY > 300){
            stretchLengthY = 300;
        }

        return stretchLengthY / 5;
    }


    /**
     * Gives the straight-line distance since the previous call, not since the last frame, then
     * moves the reference point to the current centre.
     */
    public float distanceTravelled(){

        distance = (float)(Math.sqrt((float)(Math.pow(ballCentreX - previousCentreX, 2)) +
                (float)(Math.pow(ballCentreY - previousCentreY, 2))));

        //updates previous coordinates
        previousCentreX = ballCentreX;
        previousCentreY = ballCentreY;

        return distance;
    }
    public float getVelocity(){
        return (float)Math.sqrt((float)Math.pow(xVelocity, 2) + (float)Math.pow(yVelocity, 2));
    }
}
