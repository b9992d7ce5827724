package com.velravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the game's jobs rest on: ball motion, bubbles, buttons, the paddle, the slider, trails. */
public class RulesTest {

    @Test
    public void ballFallsTurnsAndPulls() {
        Ball ball = new Ball();
        ball.initialise(1);
        ball.setPosition(100, 100);
        ball.update(60);
        assertEquals(8, ball.yVelocity, 1e-4);
        assertEquals(100 + 8 / 60f, ball.centreY(), 1e-4);
        assertEquals(100, ball.previousCentreY(), 0);

        ball.alterVelocity(1, -1);
        assertEquals(135, ball.getBallAngle(), 1e-3);
        ball.alterVelocity(1, 1);
        assertEquals(225, ball.getBallAngle(), 1e-3);
        ball.alterVelocity(-1, 1);
        assertEquals(315, ball.getBallAngle(), 1e-3);
        ball.alterVelocity(-1, -1);
        assertEquals(45, ball.getBallAngle(), 1e-3);

        ball.alterVelocity(0, 400);
        ball.groundHit();
        assertEquals(200, ball.yVelocity, 0);

        ball.fingerStartPosition(0, 0);
        assertEquals(60, ball.getPullLengthX(450), 0);
        assertEquals(-20, ball.getPullLengthY(-100), 0);

        ball.slingStartCoordinates(100, 100);
        ball.setPosition(200, 100);
        ball.updateSlingShot();
        assertEquals(-600, ball.xVelocity, 1e-3);

        ball.setPosition(0, 0);
        ball.distanceTravelled();
        ball.setPosition(3, 4);
        assertEquals(5, ball.distanceTravelled(), 1e-5);
        assertEquals(0, ball.distanceTravelled(), 0);
    }

    @Test
    public void bubblesStayOnTheScreen() {
        Bubble bubble = new Bubble();
        bubble.initialise(1080, 1920, 1);
        for (int i = 0; i < 50; i++) {
            bubble.createCoordinates(0);
            assertTrue(bubble.radius >= 160 && bubble.radius <= 180);
            assertTrue(bubble.centreY <= bubble.bottom - 2 * bubble.maxRadius);
            bubble.setCoordinates(900, 500, 70, 100);
            assertTrue(bubble.radius >= 100 && bubble.radius <= 130);
            bubble.popHeight(800, 300, 900, 10);
            assertTrue(bubble.getPopHeight() <= bubble.bottom);
        }

        bubble.setCoords(1080 - 101, 500, 100);
        bubble.setMoving(300);
        bubble.updateMoving(60);
        assertTrue(bubble.moveSpeed < 0);
        assertTrue(bubble.centreX + bubble.radius <= 1080);
        bubble.update(20);
        assertEquals(520, bubble.centreY, 0);
    }

    @Test
    public void buttonsAreTouchedInsideTheirPaddedScaledArea() {
        Button button = new Button();
        button.initialise(100, 300, 100, 200, 0.5f, 0.5f, 0.5f, 20);
        assertEquals(100, button.hMiddle, 0);
        assertTrue(button.isTouched(40, 40));
        assertTrue(button.isTouched(160, 110));
        assertFalse(button.isTouched(39, 75));
        assertFalse(button.isTouched(100, 111));
    }

    @Test
    public void paddleTurnsByPitchAndFoldsItsAngle() {
        Paddle paddle = new Paddle();
        paddle.initialise(1);
        paddle.setRotateSpeed(50);
        paddle.setAngle(-20);
        assertEquals(175, paddle.getRectAngle(60), 1e-4);
        assertTrue(paddle.xAxisCross);
        paddle.setAngle(10);
        assertEquals(177.5, paddle.getRectAngle(60), 1e-4);
        assertFalse(paddle.xAxisCross);

        paddle.updatePitchCal(12);
        paddle.setAngle(12);
        assertEquals(177.5, paddle.getRectAngle(60), 1e-4);

        paddle.setRotateState(paddle.ROTATE_RIGHT);
        assertEquals(177.5 + 4 / 60f, paddle.getRectAngle(60), 1e-4);
    }

    @Test
    public void paddleMovesWithTheFingerAndReboundsTheBall() {
        Paddle paddle = new Paddle();
        paddle.initialise(1);
        paddle.update(500, 1000);
        paddle.setPosition(800, 800, true);
        assertEquals(500, paddle.getRect().centerX(), 0);
        paddle.setPosition(700, 850, false);
        assertEquals(400, paddle.getRect().centerX(), 0);
        assertEquals(1050, paddle.getRect().centerY(), 0);

        paddle.setPosition(700, 850, false);
        assertTrue(paddle.checkCollision(400, 1010, 40, 270));
        assertFalse(paddle.checkCollision(400, 900, 40, 270));

        paddle.ballReboundVelocity(400, 1010, 400, 1000, 60);
        assertEquals(0, paddle.getBallReboundX(), 1e-3);
        assertEquals(-600, paddle.getBallReboundY(), 1e-3);

        // a swipe up into the ball sends it back faster
        paddle.setPosition(700, 800, false);
        paddle.ballReboundVelocity(400, 1010, 400, 1000, 60);
        assertEquals(-1800, paddle.getBallReboundY(), 1e-3);
    }

    @Test
    public void sliderFollowsTheFingerWithinItsTrack() {
        Slider slider = new Slider();
        slider.initialise(250, 500, 250, 850, 40);
        assertEquals(10, slider.getPercent(), 0);
        slider.setPosition(400, true);
        assertEquals(250, slider.getCentreX(), 0);
        slider.setPosition(700, false);
        assertEquals(550, slider.getCentreX(), 0);
        assertEquals(55, slider.getPercent(), 0);
        slider.setPosition(1500, false);
        assertEquals(850, slider.getCentreX(), 0);
        assertEquals(100, slider.getPercent(), 0);
        slider.setPosition(0, false);
        assertEquals(250, slider.getCentreX(), 0);
    }

    @Test
    public void trailDotsShrinkButNeverVanish() {
        trail dot = new trail();
        dot.initialise(2);
        dot.radius = 50;
        dot.updateRadius();
        assertEquals(30, dot.getRadius(), 0);
        dot.updateRadius();
        dot.updateRadius();
        assertEquals(2, dot.getRadius(), 0);
    }
}
