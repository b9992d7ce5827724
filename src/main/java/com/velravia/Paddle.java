/*
 * Models a paddle as a tilted line segment and handles its contact with a ball. The centre moves
 * with touch drags, and the tilt in degrees changes with a pitch reading or with rotate buttons.
 * checkCollision tests the ball against endpoint bounds that setPosition recomputes. It also
 * classifies the ball's side and position along the line, and catches a ball that crossed the line
 * since the previous call. After a hit, ballReboundVelocity reflects the ball's motion relative to
 * the paddle about the line. updateBallPosition then reads the resulting reboundAngle and pushes
 * the ball off along the paddle's normal.
 */
package com.velravia;

import android.graphics.RectF;

public class Paddle {

    /**
     * RECT_WIDTH and RECT_HEIGHT are half-sizes: update places each rectangle edge this far from
     * the centre, so the paddle spans twice each value. They stay unscaled until initialise
     * multiplies them.
     */
    private float RECT_WIDTH = 100, RECT_HEIGHT = 5;
     /**
      * Values for rotateState, set through setRotateState and read by getRectAngle.
      */
     final public int STOPPED = 0;
     final public int ROTATE_LEFT = 1;
     final public int ROTATE_RIGHT = 2;

    private int rotateState = STOPPED;

    private RectF rect = new RectF();

    /**
     * Tilt in degrees from horizontal, with screen y growing downward, so at 30 the right end sits
     * lower than the left; getRectAngle folds it back into 0 to 180.
     */
    private volatile float angle = 0;
    private float rotateSpeed;
    /**
     * Angle at the previous movedThroughCheck call, used to spot the tilt crossing 90 between
     * calls.
     */
    private volatile float previousAngle;

    private volatile boolean collisionFlag = false;
    volatile boolean ballSideChange, ballPassedThrough;
    volatile boolean ballMovedThrough;
    private volatile boolean collisionPossible = false;
    volatile boolean xAxisCross;
    private volatile boolean firstCollision = false;
    volatile float newBallX, newBallY;
    volatile float previousCollisionY = 0, previousBouncyCollisionPoint = 0;
    volatile float bouncyCollisionPoint;
    volatile int previousBallLocation = 0;
    volatile int ballLocation = 0;
    volatile int horizontalLocation, previousHorizontalLocation;
    /**
     * Centre before the latest setPosition move; its difference from rectCentreX/Y is the paddle's
     * per-frame displacement used by ballReboundVelocity.
     */
    private volatile float previousRectCentreX, previousRectCentreY;
    volatile float previousScreenTouchX, previousScreenTouchY;
    /**
     * Set by ballToPaddleDistance: ballToCentre is the centre-to-ball distance, ballAngleX that
     * line's angle from horizontal, ballAngle its angle to the paddle line, and ballToObject the
     * perpendicular distance from the ball to the line.
     */
    volatile float ballToCentre, ballToObject, ballAngle, ballAngleX, ballCollisionAngle, ballCollisionLocation;
    /**
     * Centre-line-to-ball-centre distance at which the ball just touches; set by checkCollision,
     * read by updateBallPosition.
     */
    float maxBallDistance;
    float scaleVal;
    volatile float adjustAngle, adjustLength;
    private volatile float rectCentreX, rectCentreY;
    /**
     * Endpoints of the paddle's centre line and their y extent, filled by getRectCoordinates; in
     * both branches rectTop is the smaller y of the two ends.
     */
    private volatile float leftX, rightX, rectTop, rectBottom, leftY, rightY;
    /**
     * Divisor at 100 percent; setRotateSpeed divides it by the slider fraction.
     */
    float maxRotateSpeed = 2;
    float pitchCal;
    /**
     * When true, the next movedThroughCheck reports no pass-through and clears it.
     */
    boolean firstBubble = false;
    private volatile float ballTouchPoint;

    volatile float relativeBallAngle;
    float reboundAngle;
    float reboundXVel;
    float reboundYVel;
    volatile float xVelocity;
    volatile float yVelocity;

    public Paddle() {
    }


    // Scales the paddle dimensions to the screen
    public void initialise(float scaleValue) {
        scaleVal = scaleValue;
        // Each call multiplies the current sizes again, so a second call applies the factor twice.
        RECT_WIDTH = RECT_WIDTH * scaleVal;
        RECT_HEIGHT = RECT_HEIGHT * scaleVal;

    }

    public float getWidth(){return RECT_WIDTH;}

    public float getHeight(){return RECT_HEIGHT;}

    // Exposes the rectangle that defines the paddle so it can be drawn
    public RectF getRect(){
        return rect;
    }

    // Centres the paddle rectangle on the touch point
    public void update(float screenTouchX, float screenTouchY) {
            rect.left = screenTouchX - RECT_WIDTH;
            rect.top = screenTouchY - RECT_HEIGHT;
            rect.right = screenTouchX + RECT_WIDTH;
            rect.bottom = screenTouchY + RECT_HEIGHT;
            rectCentreX = screenTouchX;
            rectCentreY = screenTouchY;
            // Previous centre is set equal to the new one, so the next ballReboundVelocity sees no
            // paddle motion from this jump. The rotated endpoints are only refreshed when
            // setPosition calls getRectCoordinates.
            previousRectCentreX = rectCentreX;
            previousRectCentreY = rectCentreY;
        }

    public void setPosition(float screenTouchX, float screenTouchY, boolean firstTouched) {
             // Cycle through screen touch payers' X & Y locations and shift the paddle when the NEW contact is more on the right / left etc. than OLD contact
        previousRectCentreX = rectCentreX;
        previousRectCentreY = rectCentreY;


        // On a first touch the paddle stays put and the touch only becomes the baseline stored
        // below. The paddle therefore doesn't jump by the distance from the old touch.
        if (firstTouched == false) {

            // The paddle moves by the change in touch position, not to the touch point; the two
            // branches together add screenTouchX minus previousScreenTouchX. Example: touch goes
            // from 200 to 230, so the centre and both edges shift by +30.
            if (screenTouchX < previousScreenTouchX) {
                rectCentreX = rectCentreX - (previousScreenTouchX - screenTouchX);
                rect.left = rect.left - (previousScreenTouchX - screenTouchX);
                rect.right = rect.right - (previousScreenTouchX - screenTouchX);
            } else if (screenTouchX > previousScreenTouchX) {
                rectCentreX = rectCentreX + (screenTouchX - previousScreenTouchX);
                rect.left = rect.left + (screenTouchX - previousScreenTouchX);
                rect.right = rect.right + (screenTouchX - previousScreenTouchX);
            }


            // Vertical drag follows the same rule as horizontal.
            if (screenTouchY < previousScreenTouchY) {
                rectCentreY = rectCentreY - (previousScreenTouchY - screenTouchY);
                rect.top = rect.top - (previousScreenTouchY - screenTouchY);
                rect.bottom = rect.bottom - (previousScreenTouchY - screenTouchY);
            } else if (screenTouchY > previousScreenTouchY) {
                rectCentreY = rectCentreY + (screenTouchY - previousScreenTouchY);
                rect.top = rect.top + (screenTouchY - previousScreenTouchY);
                rect.bottom = rect.bottom + (screenTouchY - previousScreenTouchY);
            }
        }



        // Recompute the rotated endpoints for the new centre using the current angle;
        // checkCollision reads these bounds.
        getRectCoordinates();
        previousScreenTouchX = screenTouchX;
        previousScreenTouchY = screenTouchY;
    }


    public void setRotateSpeed(float percent)
    {

        // The slider percentage turns into a divisor: 50 gives 2 / 0.5 = 4, and 100 gives 2. A
        // percent of 0 makes the float division yield infinity, so neither setAngle nor the rotate
        // buttons change the angle.
        rotateSpeed = (maxRotateSpeed / (percent/100));

    }

    public void setAngle(float pitch)
    {
        // Pitch is offset by the calibration, scaled down by rotateSpeed and accumulated. Example:
        // calibration 2 (pitchCal -2), pitch 10 and rotateSpeed 4 raise the angle by 2. The result
        // can leave 0 to 180 until getRectAngle folds it.
        angle = angle + ((pitchCal + pitch) / rotateSpeed);
    }

    // For the Accelerometer, calibration is always needed before use :)
    public void updatePitchCal(float calVal)
    {
        // Stores the negated reading, so a later pitch equal to calVal adds nothing in setAngle.
        pitchCal = -calVal;
    }

    public float cal()
    {
        return pitchCal;
    }

    public void setRotateState(int state) {rotateState = state;}

    /**
     * Button rotation is scaled by frame rate, so degrees per second stay constant; fps must be
     * non-zero. It turns at maxRotateSpeed times the slider's fraction, maxRotateSpeed / rotateSpeed.
     */
    public float getRectAngle(long fps) {
            if (rotateState == ROTATE_LEFT) {
                // Example: rotateSpeed 4 and fps 60 give 2 × 2 / 4 / 60 ≈ 0.0167 degrees per
                // frame, one degree per second.
                angle = angle - (maxRotateSpeed * maxRotateSpeed / rotateSpeed / fps);
            } else if (rotateState == ROTATE_RIGHT) {
                angle = angle + (maxRotateSpeed * maxRotateSpeed / rotateSpeed / fps);
            }

        // Cleared on every call, so xAxisCross is true only for the call in which a wrap happens;
        // movedThroughCheck reads it.
        if (xAxisCross == true){xAxisCross = false;}

        // A line looks the same after a half turn, so angle and angle ± 180 give the same paddle;
        // -3 becomes 177. Only one half turn is added or removed per call.
        if (angle < 0) {
            xAxisCross = true;
            angle = angle + 180;
        } else if (angle > 180) {
            xAxisCross = true;
            angle = angle - 180;
        }
        return angle;
    }

    public boolean checkCollision(float ballX, float ballY, float ballRad, float ballAngle) {

        // Axis-aligned box around the ball.
        float ballRectLeftX = ballX - ballRad;
        float ballRectRightX = ballX + ballRad;
        float ballRectUpY = ballY - ballRad;
        float ballRectBottomY = ballY + ballRad;

        // Interval overlap in x between the ball box and the paddle's endpoint range: either ball
        // edge lies inside the paddle range, or either paddle end lies inside the ball range. The
        // paddle range is that of the centre line, without RECT_HEIGHT.
        if (((ballRectLeftX >= leftX && ballRectLeftX <= rightX) || (ballRectRightX >= leftX && ballRectRightX <= rightX))
            || (leftX >= ballRectLeftX && leftX <= ballRectRightX) || (rightX >= ballRectLeftX && rightX <= ballRectRightX)) {

            // Same test in y against rectTop to rectBottom; at angle 0 these are equal, so the
            // ball box must straddle the centre's y.
            if (((ballRectUpY >= rectTop && ballRectUpY <= rectBottom) || (ballRectBottomY >= rectTop && ballRectBottomY <= rectBottom))
                || (rectTop >= ballRectUpY  && rectTop <= ballRectBottomY) || (rectBottom >= ballRectUpY && rectBottom <= ballRectBottomY)) {
                    // This is only set when both axes overlap.
                    collisionPossible = true;
                } else collisionPossible = false;

        } else {
            collisionPossible = false;
        }

        // Distance between the centre line and the ball centre at which they touch.
        maxBallDistance = RECT_HEIGHT + ballRad;
        // Runs on every call, even when no hit is possible, so ballLocation and horizontalLocation
        // always hold this call's and the previous call's values for movedThroughCheck.
        ballToPaddleDistance(ballX, ballY);

        if (collisionPossible == true) {

           // A perpendicular distance below half-thickness plus radius means the ball overlaps the
           // paddle. This path skips movedThroughCheck, so previousAngle keeps its older value.
           if (ballToObject < RECT_HEIGHT + ballRad) {

                collisionFlag = true;

           } else{

               if (movedThroughCheck(ballX, ballY) == true) {
                   collisionFlag = true;

               }
               else collisionFlag = false;
           }


        } else {
                // Outside the box the ball can still have jumped across the line between frames,
                // so the crossing test runs here too.
                if (movedThroughCheck(ballX, ballY) == true) {
                    collisionFlag = true;

                } else collisionFlag = false;
        }
       return collisionFlag;
    }

    /**
     * Classifies the ball against the paddle line. ballLocation gives the side (1 or 2), and
     * horizontalLocation says whether the ball's projection onto the line falls within the
     * half-length (0) or beyond one end (1 or 2). At angle 0 with y downward, a ball above gets 1
     * and below 2, and a ball off to the left gets 2 and to the right 1.
     */
    public void ballToPaddleDistance(float ballX, float ballY) {



        // Shift the old values first; movedThroughCheck compares the two.
        previousBallLocation = ballLocation;
        previousHorizontalLocation = horizontalLocation;
        ballToCentre = (float) Math.sqrt((rectCentreX-ballX)*(rectCentreX-ballX) + (rectCentreY-ballY)*(rectCentreY-ballY));
        // Angle of the centre-to-ball line from horizontal, 0 to 90 because the x difference is
        // absolute. A ball exactly at the centre divides 0 by 0 and gives NaN.
        ballAngleX = (float) Math.acos(Math.abs(rectCentreX-ballX) / ballToCentre) * 57.29578f; // convert to degrees



        // Branches on the paddle's half (tilt up to 90 or beyond) and the ball's quadrant around
        // the centre. Example: angle 30, ball 40 left and 30 above the centre gives ballToCentre
        // 50, ballAngleX 36.87 and ballAngle 6.87. It also gives horizontalLocation 2,
        // ballLocation 1 (the ball sits above the left arm) and ballCollisionAngle 120.
        if (angle >= 0 && angle <= 90) {

                if (ballX <= rectCentreX) {

                    if (ballY <= rectCentreY) {

                        ballAngle = Math.abs(angle - ballAngleX);
                        if (ballAngle < 90 ) {
                            horizontalLocation = 2;
                        } else {
                            horizontalLocation = 0;
                        }

                        if (ballAngleX >= angle) {
                            ballLocation = 1;
                            ballCollisionAngle = angle + 90;
                        } else if (ballAngleX < angle){
                            ballLocation = 2;
                            ballCollisionAngle = angle - 90;
                        }

                    } else {

                        // Below-left at a tilt up to 90 the angles add; past 90 the sum is folded
                        // to 180 minus itself, so ballAngle stays acute to the line.
                        ballAngle = angle + ballAngleX;
                        if (ballAngle > 90) {
                            horizontalLocation = 1;
                            ballAngle = 180 - ballAngle;
                        } else if (ballAngle < 90) {
                            horizontalLocation = 2;
                        } else {
                            horizontalLocation = 0;
                        }
                        ballLocation = 2;
                        ballCollisionAngle = angle - 90;
                    }


                } else {

                    if (ballY <= rectCentreY) {

                        ballAngle = 180 - angle - ballAngleX;
                        if (ballAngle > 90) {
                            horizontalLocation = 1;
                            ballAngle = 180 - ballAngle;
                        } else if (ballAngle < 90) {
                            horizontalLocation = 2;
                        } else {
                            horizontalLocation = 0;
                        }
                        ballLocation = 1;
                        ballCollisionAngle = angle - 90;
                    } else {

                        ballAngle = Math.abs(angle - ballAngleX);
                        if (ballAngle < 90) {
                            horizontalLocation = 1;
                        } else {
                            horizontalLocation = 0;
                        }

                        if (ballAngleX <= angle) {
                            ballLocation = 1;
                            ballCollisionAngle = angle - 90;
                        } else {
                            ballLocation = 2;
                            ballCollisionAngle = angle + 90;
                        }

                    }

            }

        } else if (angle > 90 && angle <= 180) {

                if (ballX <= rectCentreX) {

                    if (ballY <= rectCentreY) {

                        ballAngle = angle - ballAngleX;
                        if (ballAngle > 90) {
                            horizontalLocation = 2;
                            ballAngle = 180 - ballAngle;
                        } else if (ballAngle < 90) {
                            horizontalLocation = 1;
                        } else {
                            horizontalLocation = 0;
                        }
                        ballLocation = 1;
                        ballCollisionAngle = angle + 90;
                    } else {


                        ballAngle = Math.abs(180 - angle - ballAngleX);
                        if (ballAngle < 90) {
                            horizontalLocation = 2;
                        } else {
                            horizontalLocation = 0;
                        }
                        if (ballAngleX <= 180 - angle) {
                            ballLocation = 1;
                            ballCollisionAngle = angle + 90;
                        } else if (ballAngleX > 180 - angle) {
                            ballLocation = 2;
                            ballCollisionAngle = angle - 90;
                        }

                    }


                } else {

                    if (ballY <= rectCentreY) {

                        ballAngle = Math.abs(180 - angle - ballAngleX);
                        if (ballAngle < 90) {
                            horizontalLocation = 1;
                        } else {
                            horizontalLocation = 0;
                        }

                        if (ballAngleX >= 180 - angle) {
                            ballLocation = 1;
                            ballCollisionAngle = angle - 90;
                        } else if (ballAngleX < 180 - angle) {
                            ballLocation = 2;
                            ballCollisionAngle = angle + 90;
                        }

                    } else {
                        ballAngle = 180 - angle + ballAngleX;

                        ballAngle = angle - ballAngleX;
                        if (ballAngle > 90) {
                            horizontalLocation = 2;
                            ballAngle = 180 - ballAngle;
                        } else if (ballAngle < 90) {
                            horizontalLocation = 1;
                        } else {
                            horizontalLocation = 0;
                        }
                        ballLocation = 2;
                        ballCollisionAngle = angle + 90;

                    }



                }

        }

        // Perpendicular distance by the law of sines with a right angle; dividing by sin(π/2)
        // changes nothing. In the example above, 50 × sin 6.87° ≈ 5.98.
        ballToObject = ((ballToCentre / ((float) Math.sin(Math.PI / 2))) * ((float) Math.sin(ballAngle * (float) (Math.PI / 180))));

        // Distance along the line from the centre to the ball's foot point; in the example 50 ×
        // cos 6.87° ≈ 49.6.
        float ballToPaddleX = ((ballToCentre) * ((float) Math.cos(ballAngle * (float) (Math.PI / 180))));

        // Within the half-length the ball is over the paddle itself, and this replaces any end
        // label set above; a ballAngle of 90 or more gives a non-positive cosine and also lands
        // here.
        if (ballToPaddleX < RECT_WIDTH) {
            horizontalLocation = 0;
        }

    }


    /**
     * Moves the ball along the paddle's normal by the distance needed to reach maxBallDistance
     * from the line, or to cross back after a pass-through. The result goes into
     * newBallX/newBallY. It reads reboundAngle, so the push direction comes from the latest
     * ballReboundVelocity call.
     */
    public void updateBallPosition(float ballX, float ballY){

        float newDistance, ballX3, ballY3;

        if (ballCollisionAngle > 360) { // Convert ballCollisionAngle to 0 - 360 degrees
            ballCollisionAngle = ballCollisionAngle - 360;
        } else if (ballCollisionAngle < 0) {
            ballCollisionAngle = ballCollisionAngle + 360;
        }

        // After a pass-through the ball is on the far side, so it travels its current distance
        // plus the contact distance; otherwise only the shortfall. Example: contact distance 15
        // and ballToObject 10 give 5, or 25 after a pass-through.
        if (ballSideChange == true) {
            newDistance = maxBallDistance + ballToObject;
        } else {
            newDistance = Math.abs (maxBallDistance - ballToObject);
        }

        // Angle of the paddle's normal from horizontal: angle 30 gives 60, and angle 120 gives 30.
        if (angle > 90) {
            adjustAngle = angle - 90;
        } else {
            adjustAngle = 90 - angle;
        }

        // The rebound direction picks which way along the normal to push. Example: angle 30 and
        // reboundAngle 60 take the first case and move the ball by (0.5, -0.866) × newDistance.
        // That is up and to the right, perpendicular to the paddle.
        if (reboundAngle >= 0 && reboundAngle <= 90) {
                if (reboundAngle >= angle) {
                    // adjustAngle is in degrees, so it is converted for Math.cos and Math.sin.
                    ballX3 = newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180));
                    ballY3 = -(newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180)));
                } else {
                    ballX3 = -(newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180)));
                    ballY3 = (newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180)));
                }

            } else if (reboundAngle > 90 && reboundAngle <= 180) {
                if (reboundAngle >= angle) {
                    ballX3 = newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180));
                    ballY3 = newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180));
                } else {
                    ballX3 = -(newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180)));
                    ballY3 = -(newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180)));
                }
            } else if (reboundAngle > 180 && reboundAngle <= 270) {
                if (reboundAngle >= angle + 180) {
                    ballX3 = newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180));
                    ballY3 = -(newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180)));
                } else {
                    ballX3 = -(newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180)));
                    ballY3 = (newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180)));
                }
            } else if (reboundAngle > 270 && reboundAngle <= 360) {
                if (reboundAngle >= angle + 180) {
                    ballX3 = -(newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180)));
                    ballY3 = -(newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180)));
                } else {
                    ballX3 = newDistance * (float) Math.cos(adjustAngle * (Math.PI / 180));
                    ballY3 = newDistance * (float) Math.sin(adjustAngle * (Math.PI / 180));
                }
            } else {
                // A reboundAngle outside 0 to 360 leaves the ball where it is.
                ballX3 = 0;
                ballY3 = 0;
            }

        newBallX = ballX + ballX3;
        newBallY = ballY + ballY3;

    }



    public float adjustAngle() {
        return adjustAngle;
    }

    public int ballLocation() {
        return ballLocation;
    }

    public int previousBallLocation() {return previousBallLocation;}

    public int horizontalLocation() {
        return horizontalLocation;
    }

    public int previousHorizontalLocation() {return previousHorizontalLocation;}

    /**
     * Decides whether the ball crossed the paddle line since the previous call. The side labels
     * swap meaning when the tilt crosses 90, so such a crossing inverts the label comparison. In a
     * call where the angle wrapped (xAxisCross) the comparison is taken as is, and that check
     * comes first.
     */
    public boolean movedThroughCheck(float ballX, float ballY) {

                if (previousBallLocation != ballLocation) {
                    if (xAxisCross == true) {
                        ballSideChange = true;
                    } else if ((previousAngle <= 90 && angle > 90) || (previousAngle > 90 && angle <= 90)) {
                        ballSideChange = false;
                    } else {
                        ballSideChange = true;
                    }
                } else if (previousBallLocation == ballLocation) {
                    if (xAxisCross == true) {
                        ballSideChange = false;
                    } else if ((previousAngle <= 90 && angle > 90) || (previousAngle > 90 && angle <= 90)) {
                        ballSideChange = true;
                    } else {
                        ballSideChange = false;
                    }
                }

                // Only a side change while the ball was within the paddle's length both now and
                // last call counts. ballCollisionLocation keeps the side the ball came from.
                if (horizontalLocation == 0 && previousHorizontalLocation == 0 && ballSideChange == true) {
                    ballPassedThrough = true;
                    ballCollisionLocation = previousBallLocation;
                } else {
                    ballPassedThrough = false;
                }


            // firstBubble suppresses one result, then resets itself.
            if (firstBubble == true) {
                ballPassedThrough = false;
                firstBubble = false;
            }

            // Recorded after the test so the next call compares against this call's angle.
            previousAngle = angle;

        return ballPassedThrough;
    }

    public float circleX() {
        return newBallX;
    }

    public float circleY() {
        return newBallY;
    }


    /**
     * Computes the ball's velocity after bouncing off the paddle, in units per second, into
     * reboundXVel and reboundYVel.
     */
    public void ballReboundVelocity(float ballX, float ballY, float prevBallX, float prevBallY, long fps) {

        // Ball's per-frame displacement minus a fifth of the paddle's. Example: a ball moving by
        // (3, -4) past a still paddle gives (3, -4).
        xVelocity = ((previousRectCentreX - rectCentreX) / 5) - (prevBallX - ballX);
        yVelocity = ((previousRectCentreY - rectCentreY) / 5) - (prevBallY - ballY);

        // Relative speed; when it is 0, the next line computes 0 × infinity and relativeBallAngle
        // is NaN.
        float ballVelocity = (float) Math.sqrt(yVelocity*yVelocity + xVelocity*xVelocity);

        // Acute angle of the motion from horizontal in degrees, then mapped by quadrant to 0 to
        // 360 so the velocity equals (-speed × cos, -speed × sin) of it. Example: (3, -4) gives
        // 53.13, then 180 - 53.13 = 126.87.
        relativeBallAngle = ((float) Math.asin(Math.abs(yVelocity) * ((float) Math.sin(Math.PI / 2) / ballVelocity))) * 57.29578f;

        if (yVelocity <= 0 && xVelocity >= 0){
            relativeBallAngle = 180 - relativeBallAngle;
        } else if (yVelocity >= 0 && xVelocity >= 0) {
            relativeBallAngle = 180 + relativeBallAngle;
        } else if (yVelocity >= 0 && xVelocity <= 0) {
            relativeBallAngle = 360 - relativeBallAngle;
        }


        if (ballCollisionLocation == 1) {
            if (angle >= 0 && angle <= 90) {
                if (relativeBallAngle < angle || relativeBallAngle > 180 + angle) {
                    reboundAngle = angle + (angle - relativeBallAngle);
                } else {
                    reboundAngle = angle + (angle - relativeBallAngle) + 180;
                }
            }
        } else if (ballCollisionLocation == 2) {
            if (angle >= 0 && angle <= 90) {
                if (relativeBallAngle < angle || relativeBallAngle > 180 + angle) {
                    reboundAngle = angle + (angle - relativeBallAngle) + 180;
                } else {
                    reboundAngle = angle + (angle - relativeBallAngle);
                }
            }
        }


        // Reflects the direction about the paddle line as twice the paddle angle minus the
        // incoming angle. Example: angle 30 and 126.87 give -66.87, wrapped to 293.13.
        reboundAngle = angle + (angle - relativeBallAngle);

        if (reboundAngle > 360) { // Convert reboundAngle to 0 - 360 degrees
            reboundAngle = reboundAngle - 360;
        } else if (reboundAngle < 0) {
            reboundAngle = reboundAngle + 360;
        }

        // Every branch works out to (-speed × cos reboundAngle, -speed × sin reboundAngle), the
        // same convention as relativeBallAngle. Example: speed 5 at 293.13 gives about (-1.96,
        // 4.60).
        if (reboundAngle >= 0 && reboundAngle <= 90) {

            reboundXVel = -ballVelocity * (float) Math.cos((reboundAngle * (Math.PI / 180)));
            reboundYVel = -ballVelocity * (float) Math.sin((reboundAngle * (Math.PI / 180)));

        } else if (reboundAngle > 90 && reboundAngle <= 180) {

            reboundXVel = ((float) Math.sin(((reboundAngle-90) * (Math.PI / 180))) * ballVelocity);
            reboundYVel = -ballVelocity * (float) Math.cos(((reboundAngle-90) * (Math.PI / 180)));

        } else if (reboundAngle > 180 && reboundAngle <= 270) {

            reboundXVel = ((float) Math.cos(((reboundAngle-180) * (Math.PI / 180))) * ballVelocity);
            reboundYVel = ((float) Math.sin(((reboundAngle-180) * (Math.PI / 180))) * ballVelocity);

        } else if (reboundAngle > 270 && reboundAngle <= 360) {

            reboundXVel = -ballVelocity * (float) Math.sin(((reboundAngle-270) * (Math.PI / 180)));
            reboundYVel = ((float) Math.cos(((reboundAngle-270) * (Math.PI / 180))) * ballVelocity);

        }

        // A fifth of the paddle's move this frame is added, so a moving paddle carries the ball
        // with it.
        reboundXVel = reboundXVel + (rectCentreX - previousRectCentreX) / 5;
        reboundYVel = reboundYVel + (rectCentreY - previousRectCentreY) / 5;

        // Per-frame values become per-second: 4.60 at 60 fps is 276.
        reboundXVel = reboundXVel * fps;
        reboundYVel = reboundYVel * fps;

    }

    public float getBallReboundX() {
        return reboundXVel;
    }

    public float getBallReboundY() {
        return reboundYVel;
    }

    public float getReboundAngle() {
        return reboundAngle;
    }

    /**
     * Returns the same value as getBallReboundX.
     */
    public float getBallX() {
        return reboundXVel;
    }

    public float getBallY() {
        return reboundYVel;
    }

    public float getBouncyX() { return rectCentreX; }

    public float getPBouncyX() { return previousRectCentreX; }


    /**
     * Y of the paddle line at the ball's x, equal in both branches to rectCentreY + (ballX -
     * rectCentreX) × tan(angle). Example: angle 45 and a ball 20 right of centre give rectCentreY
     * + 20. Directly over the centre it returns ballY instead. At exactly 90 no branch runs and
     * the previous value is returned.
     */
    public float getBouncyCollisionPoint(float ballX, float ballY) {

        if (angle >= 0 && angle < 90) {
            if (ballX < rectCentreX) {
                ballTouchPoint = rectCentreY - (rectCentreX - ballX) * ((float) Math.tan((angle * (Math.PI / 180))));
            } else if (ballX > rectCentreX) {
                ballTouchPoint = rectCentreY + ((ballX - rectCentreX) * ((float) Math.tan((angle * (Math.PI / 180)))));
            } else if (ballX == rectCentreX) {
                ballTouchPoint = ballY;
            }
        } else if (angle > 90 && angle <= 180) {
            // 1 / tan(angle - 90) equals -tan(angle), so these match the first branch's formula.
            if (ballX < rectCentreX) {
                ballTouchPoint = rectCentreY + (((rectCentreX - ballX) ) / ((float) Math.tan(((angle-90) * (Math.PI / 180))))); //angle - 90
            } else if (ballX > rectCentreX) {
                ballTouchPoint = rectCentreY - (((ballX - rectCentreX) ) / ((float) Math.tan(((angle-90) * (Math.PI / 180)))));
            } else if (ballX == rectCentreX) {
                ballTouchPoint = ballY;
            }
        }

        return ballTouchPoint;
    }

    /**
     * Endpoints of the centre line at ±RECT_WIDTH along the tilt. Example: angle 30 and width 100
     * put the left end at (cx - 86.6, cy - 50) and the right end at (cx + 86.6, cy + 50). An angle
     * outside 0 to 180 leaves the previous values.
     */
    public void getRectCoordinates() {
        if (angle >= 0 && angle <= 90) {
            leftX = rectCentreX - (((float) Math.cos((angle * (Math.PI / 180))) * RECT_WIDTH));
            leftY = rectCentreY - (((float) Math.sin((angle * (Math.PI / 180))) * RECT_WIDTH));
            rectTop = leftY;
            rightX = rectCentreX + (((float) Math.cos((angle * (Math.PI / 180))) * RECT_WIDTH));
            rightY = rectCentreY + (((float) Math.sin((angle * (Math.PI / 180))) * RECT_WIDTH));
            rectBottom = rightY;
        } else if (angle > 90 && angle <=180) {
            leftX = rectCentreX - (((float) Math.sin(((angle-90) * (Math.PI / 180))) * RECT_WIDTH));
            leftY = rectCentreY + (((float) Math.cos(((angle-90) * (Math.PI / 180))) * RECT_WIDTH));
            rectBottom = leftY;
            rightX = rectCentreX + (((float) Math.sin(((angle-90) * (Math.PI / 180))) * RECT_WIDTH));
            rightY = rectCentreY - (((float) Math.cos(((angle-90) * (Math.PI / 180))) * RECT_WIDTH));
            rectTop = rightY;
        }
    }


}
