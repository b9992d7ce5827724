package com.velravia;

import java.util.Random;

/**
 * A bubble spawns at a random place, falls by a per-frame velocity, and has popHeight as the point
 * where a popped bubble stops.
 */
public class Bubble {
    //bubble centre x-y coordinates
    volatile float centreX;
    volatile float centreY;
    //bubble radius
    volatile float radius;
    //bubble visible or not
    volatile boolean displayFlag = true;
    //height to which bubble will fall when popped
    float popHeight, height;
    //coordinates boundaries of bottom
    float xMin, xMax, yMin, yMax, bottom;
    //boolean values for moving bubbles
    volatile boolean isMoving = false;
    float moveSpeed;

    //scale coordinates
    float sX, sY, scaleVal;

    //randomiser value
    Random random = new Random();

    //max radius and min bubble radius
    float maxRadius = 180;
    float minRadius = 160;

    //selection value for bubble height
    volatile int section;

    //stores screen dimensions and scale
    public void initialise(float screenX, float screenY, float scale){

        sX = screenX;
        sY = screenY;
        //sets bottom border y-coord;
        bottom = sY - (sY/5);

        scaleVal = scale;

    }

    //initialise bubble x-y coordinates to random radius values
    public void createCoordinates(int bubbleNum){

        // Radius limits are reset before scaling, because multiplying the fields in place would
        // compound on each call.
        maxRadius = 180;
        minRadius = 160;

        maxRadius *= scaleVal;
        minRadius *= scaleVal;

        //random radius between two values
        radius = minRadius + (random.nextFloat() * (maxRadius - minRadius));

        centreX = radius + (sX/2) * random.nextFloat();

        //lower bubble
        if (bubbleNum == 0){
            centreY = sY/1.5f + (sY/4) * random.nextFloat();
        }
        //upper bubble
        else if (bubbleNum == 1){
            centreY = radius + (sY/6) * random.nextFloat();
        }


        //stops bubbles from getting cut out of platform
        if ((sY - (sY/5) - centreY) < (maxRadius * 2)){
            centreY = sY - (sY/5) - (maxRadius*2) ;
        }

        //returns current height
        height = centreY;

    }

    //sets new bubble coordinates relative to the given location, with random radius values
    public void setCoordinates(float locationY, float locationX, float scoreVal, float bonus){

        //conditional check to find ideal velocity-radius ratio
        //biggest bubbles at the start
        //smallest bubbles at high scores
        if (scoreVal <= 15){
            maxRadius = 180;
            minRadius = 160;
        }
        else if (scoreVal > 15 && scoreVal <= 25){
            maxRadius = 170;
            minRadius = 150;
        }
        else if (scoreVal > 25 && scoreVal <= 40){
            maxRadius = 160;
            minRadius = 140;
        }
        else if (scoreVal > 40 && scoreVal <= 60){
            maxRadius = 150;
            minRadius = 130;
        }
        else{
            maxRadius = 130;
            minRadius = 100;
        }

        maxRadius *= scaleVal;
        minRadius *= scaleVal;

        //random radius between two values
        radius = minRadius + (random.nextFloat() * (maxRadius - minRadius));

        //makes min x-border at left
        xMin = radius;
        //makes max x-border at right
        xMax = sX - radius;

        //makes max y-border at top
        yMax = -radius - bonus;
        //calculates min y-border for initial render at starting score
        yMin = (yMax - (bottom - locationY)) + (2 * radius);

        //selects random y bubble position before popped
        float rand = random.nextFloat();
        // If 2*radius exceeds half of bottom, this offset is negative and height moves downward.
        float randPosition = rand * ((bottom/2) - (2 * radius));

        //scales random y value in order to fit in required size on screen
        if (section == 1){
            //assigns random position value to bubble y centre
            height = bottom - randPosition - radius;
        }
        else{
            height = (bottom - (bottom / 2)) - randPosition - radius;
        }

        //updates y bubble position below max y limit to render it out of screen bounds at start
        centreY = yMax - randPosition;

        // This overwrites the yMax-based value set just above; the bubble is placed above
        // locationY by the screen height minus height.
        centreY = (locationY - bonus) - (sY - height);

        if ((sY - (sY/5) - centreY) < (2 * maxRadius)){
            centreY = sY - (sY/5) - (2 * maxRadius) ;
        }

        //selects y shift value form selection
        if (random.nextFloat() >= 0.5){
            section = 1;
        }
        else{
            section = 2;
        }

        //x-coordinate move from half-way to left
        if (rand >= 0.5 && (locationX - (sX/3) - radius) >= 0){

            centreX = (locationX - (sX/3)) - (random.nextFloat() * ((locationX - (sX/3)) - radius));

        }
        //x-coordinate move from half-way to right
        else if (rand < 0.5 && ((sX/3) + locationX + radius) < sX){

            centreX = ((sX/3) + locationX) + (random.nextFloat() * (sX - radius - ((sX/3) + locationX)));

        }

        //edge checks when bubble shift and rendering lands on y-platform band
        else if ((locationX - (sX/3) - radius) >= 0){

            centreX = (locationX - (sX/3)) - (random.nextFloat() * ((locationX - (sX/3)) - radius));

        }

        else if (((sX/3) + locationX + radius) < sX){

            centreX = ((sX/3) + locationX) + (random.nextFloat() * (sX - radius - ((sX/3) + locationX)));

        }



    }

    /**
     * popHeight is where a hit bubble stops falling, in screen y that grows downward. It is always
     * capped at bottom.
     */
    public void popHeight(float currentY, float currentX, float ballX, float scoreVal){

        //calculates how far from the bottom of the screen the bubble centre is
        float distanceToBottom = bottom - currentY;

        //low-score bubble flight trajectories
        if (scoreVal <= 8){
            //if ball is horizontally far away from the current bubble
            if (Math.abs(currentX - ballX) > sX/2.5){

                //if distance from bubble to bottom is bigger than half the distance between platform top (where bubbles are created) and bottom
                //used in order to avoid bubbles jumping up to the beginning of the screen and falling down
                if (distanceToBottom >= bottom / 2){

                    popHeight = currentY + (random.nextFloat() * (distanceToBottom / 1.5f));
                }
                else {

                    popHeight = currentY - (random.nextFloat() * (currentY - radius) / 1.5f);
                }

            }
            //if ball is close above
            else{

                popHeight = currentY + (random.nextFloat() * (distanceToBottom / 1.5f)) + (sY/7);
            }
        }
        //fast large velocity trajectories
        else if (scoreVal > 8){

            //if ball is horizontally far away from the current bubble
            if (Math.abs(currentX - ballX) > sX/2){

                //if distance from bubble to bottom is bigger than half the distance between platform top (where bubbles are created) and bottom
                //used in order to avoid bubbles jumping up to the beginning of the screen and falling down
                if (distanceToBottom >= bottom / 2){

                    popHeight = currentY + (random.nextFloat() * (distanceToBottom));
                }
                else{

                    popHeight = currentY - (random.nextFloat() * (currentY - radius));
                }

            }
            //if ball is close above
            else{

                popHeight = bottom - (random.nextFloat() * (distanceToBottom/2));
            }
            //ensures bubble falls to bottom of screen if above as such
            if (popHeight < bottom){
                popHeight = bottom - 1;
            }
        }
        //precaution border when bubble spawns in bottom
        if (popHeight > bottom){
            popHeight = bottom;
        }

    }
    public void updateCentreX(float locationX) {

        //selects side of the new x position
        float rand = random.nextFloat();
        if (rand >= 0.5 && (locationX - (sX/3) - radius) >= 0){

            centreX = (locationX - (sX/3)) - (random.nextFloat() * ((locationX - (sX/3)) - radius));

        }
        //x-coordinate move from half-way to right
        else if (rand < 0.5 && ((sX/3) + locationX + radius) < sX){

            centreX = ((sX/3) + locationX) + (random.nextFloat() * (sX - radius - ((sX/3) + locationX)));

        }

        //edge checks when bubble shift and rendering lands on y-platform band
        else if ((locationX - (sX/3) - radius) >= 0){

            centreX = (locationX - (sX/3)) - (random.nextFloat() * ((locationX - (sX/3)) - radius));

        }

        else if (((sX/3) + locationX + radius) < sX){

            centreX = ((sX/3) + locationX) + (random.nextFloat() * (sX - radius - ((sX/3) + locationX)));

        }
    }

    public void updateMoving(float fps){
        //keeps moving bubbles within screen bounds
        float speedCheck = (moveSpeed * scaleVal)/fps;
        // The speed flips before the step that would cross an edge, so the bubble never moves past
        // the screen bounds.
        if ((centreX + radius + speedCheck) > sX){
            moveSpeed = -moveSpeed;
        }
        else if ((centreX - radius + speedCheck) < 0){
            moveSpeed = -moveSpeed;
        }
        centreX += (moveSpeed * scaleVal)/fps;
    }

    public void setMoving(float speed){
        moveSpeed = speed;
        isMoving = true;
    }
    public void clearMoving(){
        isMoving = false;
    }

    public float getPopHeight(){
        //returns the height at which the bubble will stop falling after a hit
        return popHeight;
    }
    public float getHeight(){
        //returns current height
        return height;
    }
    public void update(float velocity) {
        //creates falling illusion depending on level's constant velocity
        centreY += velocity;

    }
    public float getCentreX(){
        return centreX;
    }
    public float getCentreY(){
        return centreY;
    }
    public float getRadius(){
        return radius;
    }
    public boolean displayBubble(){
        return displayFlag;
    }
    public boolean isMoving(){
        return isMoving;
    }
    public void setCoords(float bubbleCoordX, float bubbleCoordY, float bubbleRadius){

        centreX = bubbleCoordX;
        centreY = bubbleCoordY;
        radius = bubbleRadius;

    }
}
