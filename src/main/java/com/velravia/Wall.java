/*
 * Builds a bar as a RectF that is 2*rectWidth tall and set beside a bubble, and tests a moving
 * ball against it. update picks the bar's centre and its left extent (topWidth) and right extent
 * (botWidth). It uses one geometry for a single laser and another, with a random hit height, when
 * noLasers is 4. laserNumber picks which of the four bars this instance is. checkCollision keeps
 * the previous contact y between calls so that it can catch a ball that passed through the bar
 * within one frame. initialise must run before update, because update reads sY and bottom.
 */
package com.velravia;

import android.graphics.RectF;

import java.util.Random;

public class Wall {
    private RectF rect;
    private float rectWidth = 10;
    float sX, sY, scaleVal;

    private volatile boolean collisionFlag = false;
    private volatile boolean collisionPossible = false;
    private volatile boolean firstCollision = false;
    private volatile boolean displayFlag=false;

    private volatile float leftX, leftY, rightX, rightY, rotationAngle;
    private volatile float rectCentreY, rectCentreX;
    /**
     * bouncyCollisionPoint and previousCollisionY persist between checkCollision calls and start
     * at 0, so the first crossing test compares against 0.
     */
    volatile float bouncyCollisionPoint;
    volatile float previousBouncyCollisionPoint = 0;
    volatile float previousCollisionY = 0;

    /**
     * Fixed at zero, so tan(angle) is 0 and getBouncyCollisionPoint returns rectCentreY whenever
     * the point is off centre.
     */
    private final float angle = 0;
    float bottom;

    Random random = new Random();

    private volatile float ballTouchPoint;
    private volatile float rectTop, rectBottom;

    float topWidth;
    float topBubble;
    float topCentre;
    float topBotWidth;

    float bot;
    float botCentre;
    float botWidth;
    float botTopWidth;

    float bubbleToLaserX;
    float bubbleToBallX;
    float bubbleToBallYBot;
    float bubbleToBallYTop;
    float ballAngleBot;
    float ballAngleTop;

    float bubbleToHitY;
    float halfGap;
    float ballHitPosition;
    float ballHitPositionScreen;
    float ballToBot;
    float ballAngle;

    public Wall() {
        rect = new RectF();
    }

    public RectF getRect() {
        return rect;
    }

    public boolean displayLaser(){
        return displayFlag;
    }

    public float getBot() {
        return bot;
    }

    public void initialise(float screenX, float screenY, float scale) {
        sX=screenX;
        sY=screenY;
        // The floor line sits one fifth of the screen height above the screen bottom. With sY
        // 1000, bottom is 800.
        bottom=sY-sY/5;
        scaleVal=scale;

    }

    public void update(float topBubbleCentre, float topBubbleCentreX, float topBubbleScreenRadius, float topBubbleScreen, float bubbleCentreY, float bubbleCentreX,
                       float bubbleRadius, float distToBot, float ballRadius, float currentBubbleY, int laserNumber, int noLasers) {

        // Positive when the top bubble lies left of this bubble.
        bubbleToBallX=topBubbleCentreX-bubbleCentreX;

        // The single-laser geometry is used only when the two bubbles are less than a quarter of
        // the screen height apart vertically. Otherwise this branch leaves the previous geometry
        // in place.
        if(noLasers==1&&Math.abs(topBubbleCentre-bubbleCentreY)<sY/4) {
            bubbleToBallYBot = distToBot/2;
            bubbleToBallYTop=(bubbleCentreY-topBubbleCentre)/2;
            ballAngleBot =(float)Math.atan((bubbleToBallYBot)/Math.abs(bubbleToBallX));

            // The bar centre is placed one third of the way from this bubble's near edge toward
            // the top bubble's centre. With bubbleCentreX 400, radius 20 and top bubble at 100,
            // the gap runs from 380 to 100, so the centre is 380-280/3 ≈ 286.7.
            if(bubbleCentreX-topBubbleCentreX>=0) {
                rectCentreX = bubbleCentreX - bubbleRadius - (bubbleCentreX-bubbleRadius-topBubbleCentreX) / 3;
            } else {
                rectCentreX = bubbleCentreX + bubbleRadius + (topBubbleCentreX-bubbleRadius-bubbleCentreX) / 3;
            }

            bubbleToLaserX=Math.abs(rectCentreX-bubbleCentreX);

            // When the top bubble is level with or below this one, the left extent is fixed at
            // half the bubble radius.
            if(topBubbleCentre-bubbleCentreY<sY/4&&topBubbleCentre-bubbleCentreY>=0) {

                rectCentreY=bubbleCentreY;

                topWidth=bubbleRadius/2;
                rotationAngle=90;
                displayFlag=true;
            } else if(bubbleCentreY-topBubbleCentre<sY/4&&bubbleCentreY-topBubbleCentre>0) {

                ballAngleTop = (float)Math.atan((bubbleToBallYTop)/Math.abs(bubbleToBallX));
                rectCentreY=bubbleCentreY;

                // This equals bubbleToLaserX*bubbleToBallYTop/|bubbleToBallX|. It scales half the
                // vertical gap by how far across the bar sits.
                topWidth= bubbleToLaserX*(float)Math.tan(ballAngleTop);
                rotationAngle=90;
                displayFlag=true;
            } else {
                topWidth=0;
                displayFlag=false;
            }

            // The same proportional scaling is applied to half of distToBot, shortened by one ball
            // radius.
            botWidth=bubbleToLaserX*(float)Math.tan(ballAngleBot)-ballRadius;

        } else if(noLasers==4) {
            displayFlag=true;

            ballToBot=bottom-topBubbleScreen;
            // The hit height is drawn uniformly from the last two thirds of the span below the top
            // bubble. With ballToBot 600, it falls between topBubbleCentre+200 and
            // topBubbleCentre+600.
            ballHitPosition=topBubbleCentre+0.33333334f*ballToBot+random.nextFloat()*(0.6666667f*ballToBot);
            // Converts the world hit height to screen y by shifting it by the gap between the top
            // bubble's screen and world positions.
            ballHitPositionScreen=ballHitPosition-topBubbleCentre+topBubbleScreen;
            bubbleToHitY=bubbleCentreY-ballHitPosition;

            // offset from the bubble centre to the near side of the laser
            float edgeOffset;
            // Shortens the horizontal distance by the bubble radius plus rectWidth, and moves the
            // origin to the bar's near side. With radius 20 and a distance of -300, the distance
            // becomes -270 and the offset -30.
            if(bubbleToBallX<0) {
                bubbleToBallX+=rectWidth+bubbleRadius;
                edgeOffset=-bubbleRadius-rectWidth;
            } else {
                bubbleToBallX-=bubbleRadius+rectWidth;
                edgeOffset=bubbleRadius+rectWidth;
            }

            ballAngle = (float)Math.atan(Math.abs(bubbleToHitY)/Math.abs(bubbleToBallX));

            // halfGap grows as the ball path steepens. With ballRadius 10 at 60 degrees, it is
            // 30/0.5 = 60.
            halfGap=3*ballRadius/(float)Math.cos(ballAngle);

            if(laserNumber==1) {

                // Bars 1 and 2 sit two thirds of the way across and bars 3 and 4 one third. Bars 1
                // and 3 extend above their point on the ball's path, and bars 2 and 4 extend below
                // it.
                rectCentreX=bubbleCentreX+edgeOffset+0.6666667f*bubbleToBallX;

                // If half the room above the path point is smaller than halfGap, the bar ends
                // halfGap above that point with only a left extent. Otherwise it is centred
                // halfway up that room and leaves halfGap clear.
                if((ballHitPosition+0.33333334f*bubbleToHitY-topBubbleCentre)/2<(halfGap)) {
                    rectCentreY=ballHitPosition+0.33333334f*bubbleToHitY-halfGap;
                    topWidth=halfGap;
                    botWidth=0;
                } else {
                    rectCentreY=ballHitPosition+0.33333334f*bubbleToHitY-(ballHitPosition+0.33333334f*bubbleToHitY-topBubbleCentre)/2;
                    topWidth=rectCentreY-topBubbleCentre;
                    botWidth=rectCentreY-topBubbleCentre-halfGap;
                }


            } else if(laserNumber==2) {

                rectCentreX=bubbleCentreX+edgeOffset+0.6666667f*bubbleToBallX;

                // This mirrors bar 1 below the path point, measuring the room against bottom in
                // screen coordinates.
                if((bottom-(ballHitPositionScreen+0.33333334f*bubbleToHitY))/2<halfGap) {
                    rectCentreY=ballHitPosition+0.33333334f*bubbleToHitY+halfGap;
                    topWidth=0;
                    botWidth=halfGap;

                } else {
                    rectCentreY=ballHitPosition+0.33333334f*bubbleToHitY+(bottom-(ballHitPositionScreen+0.33333334f*bubbleToHitY))/2;
                    topWidth=(bottom-(ballHitPositionScreen+0.33333334f*bubbleToHitY))/2-halfGap;
                    botWidth=(bottom-(ballHitPositionScreen+0.33333334f*bubbleToHitY))/2;
                }

            } else if(laserNumber==3) {

                rectCentreX=bubbleCentreX+edgeOffset+0.33333334f*bubbleToBallX;

                if((ballHitPosition+0.6666667f*bubbleToHitY-topBubbleCentre)/2<(halfGap)) {
                    rectCentreY=ballHitPosition+0.6666667f*bubbleToHitY-halfGap;
                    topWidth=halfGap;
                    botWidth=0;
                } else {
                    rectCentreY=ballHitPosition+0.6666667f*bubbleToHitY-(ballHitPosition+0.6666667f*bubbleToHitY-topBubbleCentre)/2;
                    topWidth=rectCentreY-topBubbleCentre;
                    botWidth=rectCentreY-topBubbleCentre-halfGap;
                }

            } else if(laserNumber==4) {
                rectCentreX=bubbleCentreX+edgeOffset+0.33333334f*bubbleToBallX;

                if((bottom-(ballHitPositionScreen+0.6666667f*bubbleToHitY))/2<halfGap) {
                    rectCentreY=ballHitPosition+0.6666667f*bubbleToHitY+halfGap;
                    topWidth=0;
                    botWidth=halfGap;
                } else {
                    rectCentreY=ballHitPosition+0.6666667f*bubbleToHitY+(bottom-(ballHitPositionScreen+0.6666667f*bubbleToHitY))/2;
                    topWidth=(bottom-(ballHitPositionScreen+0.6666667f*bubbleToHitY))/2-halfGap;
                    botWidth=(bottom-(ballHitPositionScreen+0.6666667f*bubbleToHitY))/2;
                }
            }
        }

        // Every branch ends with rotationAngle 90, including noLasers values that match neither
        // branch.
        rotationAngle=90;

        // The bar is kept on screen in screen coordinates. The two clamps are exclusive, so only
        // the top is trimmed when both ends overflow.
        if(rectCentreY-topBubbleCentre+topBubbleScreen-topWidth<0) {
            topWidth=rectCentreY-topBubbleCentre+topBubbleScreen;
        } else if(rectCentreY-topBubbleCentre+topBubbleScreen+botWidth>sY) {
            botWidth=sY-(rectCentreY-topBubbleCentre+topBubbleScreen);
        }

        rect.right = (rectCentreX + botWidth);
        rect.left = (rectCentreX - topWidth);
        rect.top = (rectCentreY-rectWidth);
        rect.bottom = (rectCentreY+rectWidth);

        // Bar 1 publishes its centre and right extent. Every other bar number overwrites botCentre
        // and botTopWidth with the top bubble centre and the hit height.
        if(laserNumber==1) {
            topCentre=rectCentreY;
            topBotWidth=botWidth;
        } else {
            botCentre=topBubbleCentre;
            botTopWidth = ballHitPosition;
        }

        topBubble=topBubbleScreen;

    }

    public float botCentre() {
        return botCentre;
    }

    public float topBubble() {
        return topBubble;
    }

    public float topCentre() {
        return topCentre;
    }

    public float rotationAngle() {
        return rotationAngle;
    }

    public float topBotWidth() {
        return topBotWidth;
    }

    public float botTopWidth() {
        return botTopWidth;
    }

    public float centreX() {
        return rectCentreX;
    }

    public float centreY() {
        return rectCentreY;
    }

    /**
     * Shifts the rect and rectCentreY together, so getBouncyCollisionPoint keeps matching the
     * drawn bar.
     */
    public void updateHeight(float d) {
        rect.top+=d;
        rect.bottom+=d;
        rectCentreY+=d;
    }

    public boolean checkCollision(float circleCentreX, float circleCentreY, float ballRadius, float ballDirection) {

        float topBall, bottomBall, leftBall, rightBall;

        leftBall=circleCentreX-ballRadius;
        rightBall=circleCentreX+ballRadius;
        topBall=circleCentreY-ballRadius;
        bottomBall=circleCentreY+ballRadius;

        float collisionPointX=0;
        float collisionPointY=0;

        // Bounding-box overlap of ball and bar on both axes. The x test also reads rightX, which
        // holds whatever getRectCoordinates last stored.
        if((leftBall>=rect.left&&leftBall<=rect.right)||(rightBall>=rect.left&&rightBall<=rightX)||
                (rect.left>=leftBall&&rect.left<=rightBall)||(rect.right>=leftBall&&rect.right<=rightBall)) {
            if((topBall>=rect.top&&topBall<=rect.bottom)||(bottomBall>=rect.top&&bottomBall<=rect.bottom)||
                    (rect.top>=topBall&&rect.top<=bottomBall)||(rect.bottom>=topBall&&rect.bottom<=bottomBall)){
                collisionPossible=true;
            } else collisionPossible=false;
        } else {
            collisionPossible=false;
        }

        if (collisionPossible) {

            // Picks the point on the ball's rim for the direction in degrees. Direction 0 gives
            // (cx-r, cy) and 180 gives (cx+r, cy). A direction outside 0–360 leaves the point at
            // (0, 0).
            if (ballDirection >= 0 && ballDirection <= 90) {
                collisionPointX = circleCentreX - (float) Math.cos(ballDirection * (Math.PI / 180)) * ballRadius;
                collisionPointY = circleCentreY - (float) Math.sin(ballDirection * (Math.PI / 180)) * ballRadius;
            } else if (ballDirection > 90 && ballDirection <= 180) {
                collisionPointX = circleCentreX + (float) Math.sin((ballDirection - 90) * (Math.PI / 180)) * ballRadius;
                collisionPointY = circleCentreY - (float) Math.cos((ballDirection - 90) * (Math.PI / 180)) * ballRadius;
            } else if (ballDirection > 180 && ballDirection <= 270) {
                collisionPointX = circleCentreX + (float) Math.cos((ballDirection - 180) * (Math.PI / 180)) * ballRadius;
                collisionPointY = circleCentreY + (float) Math.sin((ballDirection - 180) * (Math.PI / 180)) * ballRadius;
            } else if (ballDirection > 270 && ballDirection <= 360) {
                collisionPointX = circleCentreX - (float) Math.sin((ballDirection - 270) * (Math.PI / 180)) * ballRadius;
                collisionPointY = circleCentreY + (float) Math.cos((ballDirection - 270) * (Math.PI / 180)) * ballRadius;
            }


            bouncyCollisionPoint = getBouncyCollisionPoint(collisionPointX, collisionPointY);

            // A hit counts when the rim point is within 10 px of the bar line, or when it lies on
            // the other side of that line than it did on the previous call.
            if (collisionPointY >= getBouncyCollisionPoint(collisionPointX, collisionPointY) - 10 && collisionPointY <= getBouncyCollisionPoint(collisionPointX, collisionPointY) + 10) {
                collisionFlag = true;
            } else if ((previousCollisionY <= previousBouncyCollisionPoint && collisionPointY >= bouncyCollisionPoint) || (previousCollisionY >= previousBouncyCollisionPoint && collisionPointY <= bouncyCollisionPoint)) {
                collisionFlag = true;
            } else {
                collisionFlag = false;
            }

            previousCollisionY = collisionPointY;
            previousBouncyCollisionPoint = bouncyCollisionPoint;

        } else {
            // With no overlap the previous contact values are left unchanged, so the crossing test
            // uses the last overlapping frame.
            collisionFlag=false;
        }

        return collisionFlag;
    }

    public float getBouncyCollisionPoint(float collisionPointX, float collisionPointY) {

        if(collisionPointX<rectCentreX) {
            ballTouchPoint=rectCentreY-(rectCentreX-collisionPointX)*(float)Math.tan(angle);
        } else if(collisionPointX>rectCentreX) {
            ballTouchPoint=rectCentreY+(collisionPointX-rectCentreX)*(float)Math.tan(angle);
        } else if(collisionPointX==rectCentreX) {
            // Exactly at the bar's centre x, the point's own y is returned, which always passes
            // the 10 px test.
            ballTouchPoint = collisionPointY;
        }

        return ballTouchPoint;
    }

    public void getRectCoordinates() {
        // Snapshots the rect edges. rightX is read by checkCollision's overlap test.
        leftX=rect.left;
        leftY=rect.top;
        rectTop=leftY;
        rightX=rect.right;
        rightY=rect.bottom;
        rectBottom=rightY;
    }
}
