/*
 * Unit-tests the game's model classes directly, with no activity or Robolectric runner. Each test
 * builds one object, feeds it coordinates, speeds and frame rates by hand, and checks the numbers
 * it derives. The update methods take frames per second, so a speed given per second moves an
 * object by speed/fps on each call.
 */
package com.velravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * The rules the game's jobs rest on: ball motion, bubbles, buttons, the paddle, the slider, trails,
 * laser bars and the debounce.
 */
public class RulesTest {

    @Test
    public void ballFallsTurnsAndPulls() {
        Ball ball = new Ball();
        ball.initialise(1);
        ball.setPosition(100, 100);
        // At 60 fps the ball gains a y velocity of 8 and moves 8/60 in the same frame, so the new
        // velocity is applied before the move, while previousCentreY keeps the old 100.
        ball.update(60);
        assertEquals(8, ball.yVelocity, 1e-4);
        assertEquals(100 + 8 / 60f, ball.centreY(), 1e-4);
        assertEquals(100, ball.previousCentreY(), 0);

        ball.alterVelocity(1, -1);
        // The four diagonals set the angle convention, with screen y growing downward: up-right
        // 135, down-right 225, down-left 315, up-left 45.
        assertEquals(135, ball.getBallAngle(), 1e-3);
        ball.alterVelocity(1, 1);
        assertEquals(225, ball.getBallAngle(), 1e-3);
        ball.alterVelocity(-1, 1);
        assertEquals(315, ball.getBallAngle(), 1e-3);
        ball.alterVelocity(-1, -1);
        assertEquals(45, ball.getBallAngle(), 1e-3);

        ball.alterVelocity(0, 400);
        ball.groundHit();
        // Here a downward 400 becomes 200 on hitting the ground.
        assertEquals(200, ball.yVelocity, 0);

        ball.fingerStartPosition(0, 0);
        assertEquals(60, ball.getPullLengthX(450), 0);
        assertEquals(-20, ball.getPullLengthY(-100), 0);

        ball.slingStartCoordinates(100, 100);
        ball.setPosition(200, 100);
        ball.updateSlingShot();
        // Pulling the ball 100 to the right of the sling start launches it to the left at 600, six
        // per pixel of pull, opposite to the pull.
        assertEquals(-600, ball.xVelocity, 1e-3);

        ball.setPosition(0, 0);
        // This first call sets the baseline; each call returns the distance since the previous
        // one, so 3-4-5 gives 5 and an immediate repeat gives 0.
        ball.distanceTravelled();
        ball.setPosition(3, 4);
        assertEquals(5, ball.distanceTravelled(), 1e-5);
        assertEquals(0, ball.distanceTravelled(), 0);
    }

    @Test
    public void bubblesStayOnTheScreen() {
        Bubble bubble = new Bubble();
        bubble.initialise(1080, 1920, 1);
        // Repeated 50 times so that each of the varying results is checked against the same
        // bounds.
        for (int i = 0; i < 50; i++) {
            bubble.createCoordinates(0);
            assertTrue(bubble.radius >= 160 && bubble.radius <= 180);
            assertTrue(bubble.centreY <= bubble.bottom - 2 * bubble.maxRadius);
            bubble.setCoordinates(900, 500, 70, 100);
            assertTrue(bubble.radius >= 100 && bubble.radius <= 130);
            bubble.popHeight(800, 300, 900, 10);
            assertTrue(bubble.getPopHeight() <= bubble.bottom);
        }

        // The right edge starts at 979 + 100 = 1079, and after moving at 300 the speed must have
        // turned negative with the edge still within 1080.
        bubble.setCoords(1080 - 101, 500, 100);
        bubble.setMoving(300);
        bubble.updateMoving(60);
        assertTrue(bubble.moveSpeed < 0);
        assertTrue(bubble.centreX + bubble.radius <= 1080);
        bubble.update(20);
        // update(20) moves the centre straight down by 20, from 500 to 520.
        assertEquals(520, bubble.centreY, 0);
    }

    @Test
    public void buttonsAreTouchedInsideTheirPaddedScaledArea() {
        Button button = new Button();
        button.initialise(100, 300, 100, 200, 0.5f, 0.5f, 0.5f, 20);
        assertEquals(100, button.hMiddle, 0);
        // The accepted area reaches from x 40 and y 40 out to at least (160, 110). One pixel past
        // that on the left (39) or below (111) is rejected.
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
        // A pitch of -20 sets xAxisCross. The step from 175 to 177.5 for a pitch of 10 is a
        // quarter of that pitch at rotate speed 50, and each call adds to the angle.
        assertEquals(175, paddle.getRectAngle(60), 1e-4);
        assertTrue(paddle.xAxisCross);
        paddle.setAngle(10);
        assertEquals(177.5, paddle.getRectAngle(60), 1e-4);
        assertFalse(paddle.xAxisCross);

        paddle.updatePitchCal(12);
        paddle.setAngle(12);
        // After calibrating at 12, a pitch of 12 counts as level and leaves the angle where it
        // was.
        assertEquals(177.5, paddle.getRectAngle(60), 1e-4);

        // half the slider turns the bar at half of maxRotateSpeed, 1 degree a second
        paddle.setRotateState(paddle.ROTATE_RIGHT);
        // The pitch still equals the calibration, so the whole change comes from the button
        // rotation.
        assertEquals(177.5 + 1 / 60f, paddle.getRectAngle(60), 1e-4);
    }

    @Test
    public void paddleSortsTheBallToTheSideOfTheBarItIsOn() {
        Paddle paddle = new Paddle();
        paddle.initialise(1);
        paddle.setRotateSpeed(100);
        paddle.setAngle(270);
        assertEquals(135, paddle.getRectAngle(60), 1e-4);
        // the bar rises 45 degrees from lower left to upper right; 1 is above it, 2 below
        paddle.update(500, 1000);
        // Each point lies 100 from the centre, offset by 50 and 86.6. Each side is tested once
        // left and once right of the centre, so the result depends on which side of the line the
        // point is on, not on x or y alone.
        paddle.ballToPaddleDistance(550, 913.4f);
        assertEquals(1, paddle.ballLocation());
        paddle.ballToPaddleDistance(586.6f, 950);
        assertEquals(2, paddle.ballLocation());
        paddle.ballToPaddleDistance(413.4f, 1050);
        assertEquals(1, paddle.ballLocation());
        paddle.ballToPaddleDistance(450, 1086.6f);
        assertEquals(2, paddle.ballLocation());
    }

    @Test
    public void paddleMovesWithTheFingerAndReboundsTheBall() {
        Paddle paddle = new Paddle();
        paddle.initialise(1);
        paddle.update(500, 1000);
        // true marks where the touch starts. Later calls move the paddle by the finger's change
        // since then, here -100 and +50, rather than moving it to the finger.
        paddle.setPosition(800, 800, true);
        assertEquals(500, paddle.getRect().centerX(), 0);
        paddle.setPosition(700, 850, false);
        assertEquals(400, paddle.getRect().centerX(), 0);
        assertEquals(1050, paddle.getRect().centerY(), 0);

        // The same finger position again adds no movement, so the centre stays at (400, 1050).
        paddle.setPosition(700, 850, false);
        assertTrue(paddle.checkCollision(400, 1010, 40, 270));
        assertFalse(paddle.checkCollision(400, 900, 40, 270));

        // The ball went from y 1000 to 1010 in one 60 fps frame, 600 per second downward, and
        // leaves at the same 600 upward.
        paddle.ballReboundVelocity(400, 1010, 400, 1000, 60);
        assertEquals(0, paddle.getBallReboundX(), 1e-3);
        assertEquals(-600, paddle.getBallReboundY(), 1e-3);
        // the ball is pushed straight up, clear of the bar by its radius and the bar's half-height
        paddle.checkCollision(400, 1010, 40, 270);
        paddle.updateBallPosition(400, 1010);
        assertEquals(400, paddle.circleX(), 1e-3);
        // 1050 - 1005 = 45: the radius of 40 plus a bar half-height of 5.
        assertEquals(1005, paddle.circleY(), 1e-3);

        // from below, rebounding down and left: pushed across the bar by the missing 15
        assertTrue(paddle.checkCollision(400, 1080, 40, 45));
        paddle.ballReboundVelocity(400, 1080, 410, 1090, 60);
        // The ball came up and to the left from (410, 1090); 315 is down-left, so the x direction
        // is kept and the y direction reversed.
        assertEquals(315, paddle.getReboundAngle(), 1e-3);
        paddle.updateBallPosition(400, 1080);
        assertEquals(400, paddle.circleX(), 1e-3);
        // The ball sits 30 from the bar's centre at 1050 where 45 is needed, hence the 15.
        assertEquals(15, Math.abs(paddle.circleY() - 1080), 1e-3);

        // a swipe up into the ball sends it back faster
        paddle.setPosition(700, 800, false);
        paddle.ballReboundVelocity(400, 1010, 400, 1000, 60);
        // Moving the finger from y 850 to 800 lifts the paddle 50 in the frame and triples the
        // rebound, from -600 to -1800.
        assertEquals(-1800, paddle.getBallReboundY(), 1e-3);
    }

    @Test
    public void laserBarsAreLaidOutAlikeOnEitherSide() {
        Wall left = new Wall();
        Wall right = new Wall();
        left.initialise(1080, 1920, 1);
        right.initialise(1080, 1920, 1);
        // one laser; the top bubble 200 above and 500 to the left, or to the right
        left.update(800, 40, 100, 800, 1000, 540, 100, 400, 20, 1000, 1, 1);
        right.update(800, 1040, 100, 800, 1000, 540, 100, 400, 20, 1000, 1, 1);
        assertTrue(left.displayLaser() && right.displayLaser());
        assertEquals(46.667f, left.centreX() - left.getRect().left, 1e-3);
        // Both sides give the same 46.667 between centre and left edge, so putting the bubble on
        // the other side does not change the bar's shape.
        assertEquals(46.667f, right.centreX() - right.getRect().left, 1e-3);

        // four lasers with little room below the ball's path: bar 4 leaves it halfGap
        Wall wall = new Wall();
        wall.initialise(1080, 1920, 1);
        // A fixed seed makes the placement of the four bars repeat from run to run.
        wall.random = new Random(7);
        wall.update(1400, 700, 100, 1400, 1000, 300, 100, 0, 40, 1000, 4, 4);
        assertEquals(0, wall.getRect().left - wall.centreX(), 0);
        // 0.6666667 is two thirds: bar 4 sits exactly halfGap past the point two thirds of
        // bubbleToHitY beyond ballHitPosition.
        assertEquals(wall.halfGap, wall.centreY() - (wall.ballHitPosition + 0.6666667f * wall.bubbleToHitY), 1e-3);
    }

    @Test
    public void laserBarsHitABallOnlyAtTheirLine() {
        Wall wall = new Wall();
        wall.initialise(1080, 1920, 1);
        wall.update(800, 40, 100, 800, 1000, 540, 100, 400, 20, 1000, 1, 1);
        // the bar spans x 260 to 380 on the line y 1000
        assertTrue(wall.checkCollision(310, 975, 20, 270));
        // falling down and left, the ball's lower left rim leads
        assertTrue(wall.checkCollision(310, 982, 20, 315));
        // The centre is 5 past the line and the ball is still moving down, so this is still a hit.
        assertTrue(wall.checkCollision(310, 1005, 20, 270));
        // rising away, no longer level with the bar
        assertFalse(wall.checkCollision(310, 940, 20, 90));
    }

    @Test
    public void debounceReportsOnlyAStateHeldForTheDelay() throws InterruptedException {
        Debounce debounce = new Debounce();
        // The first call starts timing state 1 and reports false. After 550 ms, which is past the
        // delay, the same state reports true; a change to 0 starts over and reports false.
        assertFalse(debounce.pressCheck(1));
        Thread.sleep(550);
        assertTrue(debounce.pressCheck(1));
        assertFalse(debounce.pressCheck(0));
    }

    @Test
    public void sliderFollowsTheFingerWithinItsTrack() {
        Slider slider = new Slider();
        slider.initialise(250, 500, 250, 850, 40);
        assertEquals(10, slider.getPercent(), 0);
        // true records 400 as the start without moving the knob. The next call moves it by the
        // finger's change of +300, to 550.
        slider.setPosition(400, true);
        assertEquals(250, slider.getCentreX(), 0);
        slider.setPosition(700, false);
        assertEquals(550, slider.getCentreX(), 0);
        assertEquals(55, slider.getPercent(), 0);
        // Positions past either end are held to the track, 850 and 250. The percent runs from 10
        // at the left end to 100 at the right.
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
        // 50 drops to 30 in one update, and two more updates end at 2, the value given to
        // initialise, not at or below zero.
        dot.updateRadius();
        assertEquals(30, dot.getRadius(), 0);
        dot.updateRadius();
        dot.updateRadius();
        assertEquals(2, dot.getRadius(), 0);
    }
}
