/*
 * Drives MainActivity through Host and checks game fields and stored preferences as whole jobs
 * play out: a round, the tutorial, tilt calibration, pausing, game over and settings. Most tests
 * call tutorialDone so that the round opens without the tutorial; tutorial and settings build a
 * plain Host instead. The field host always holds the latest Host, and the @After method stops it.
 * Every assertion after an await relies on Host.await polling real time, because the game thread
 * changes these fields on its own schedule.
 */
package com.velravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game's jobs from MainActivity, driven by touches, tilts and the back key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {
    /**
     * Each test assigns this, and pauseSensitivityResumeAndHome replaces it partway through, so
     * stop() shuts down whichever Host was made last.
     */
    Host host;

    /**
     * The preference has to be written before new Host() creates the activity, which is why it
     * comes first and uses the synchronous commit rather than apply.
     */
    Host tutorialDone() {
        Host.prefs().edit().putBoolean("isFirstStart", false).commit();
        return host = new Host();
    }

    @After
    public void stop() {
        // Runs after a failed test as well, and rethrows any exception the game thread recorded,
        // so that error fails the test that caused it.
        host.stop();
    }

    @Test
    public void playRound() {
        GameView game = tutorialDone().game;
        host.startRound();
        Ball ball = game.ball;
        float paddleX = game.paddle[0].getRect().centerX();
        // Drags along y 1850 from the paddle's centre to the ball's x, then expects the paddle's
        // centre to be within one pixel of the ball, so the ball falls onto it.
        host.drag(paddleX, 1850, ball.centreX(), 1850);
        assertEquals(ball.centreX(), game.paddle[0].getRect().centerX(), 1);
        host.tapCurrentBubble();
        // Positive y velocity is downward, so this waits for the fall and the next line for the
        // bounce off the paddle.
        host.await(() -> ball.yVelocity > 0);
        host.await(() -> ball.yVelocity < 0);
        Bubble next = game.bubble[game.bubbleIndex];
        // Moves the next bubble 250 above the rising ball so it gets caught; the awaited score of
        // 1 and a 400 ms vibration show the catch was counted.
        next.setCoords(ball.centreX(), ball.centreY() - 250, next.getRadius());
        host.await(() -> game.score == 1 && shadowOf(game.vibrator).getMilliseconds() == 400);
        host.await(() -> game.positionMet);
    }

    @Test
    public void tutorial() {
        // isFirstStart is not written here, so the round opens on the tutorial steps that follow.
        host = new Host();
        GameView game = host.game;
        host.startRound();
        // The finger is held down and moved 1200 up before it is lifted; the step reaches 1 during
        // the move, not on release.
        host.touch(MotionEvent.ACTION_DOWN, 540, 1850);
        host.touch(MotionEvent.ACTION_MOVE, 540, 650);
        host.await(() -> game.step == 1);
        host.touch(MotionEvent.ACTION_UP, 540, 650);
        // Waits for phoneIndex to move past its current value before tapping, so the tap lands
        // after that animation has advanced.
        int frame = game.phoneIndex;
        host.await(() -> game.phoneIndex != frame);
        host.tap(540, 1500);
        host.await(() -> game.step == 2);
        host.tap(1020, 60);
        host.await(() -> game.step == 3);
        host.tapCurrentBubble();
        host.await(() -> game.gameStart && !game.firstStart);
        assertFalse(Host.prefs().getBoolean("isFirstStart", true));
    }

    @Test
    public void calibrate() {
        GameView game = tutorialDone().game;
        host.startRound();
        // Two different rotation-vector readings give the game a tilt, which shows up as a nonzero
        // pitch.
        host.tilt(0.1f, 0, 0);
        host.tilt(0.3f, 0, 0);
        host.await(() -> game.pitch != 0);
        float angle = game.paddle[0].getRectAngle(1);
        host.awaitFrames(5);
        // While the tilt is held, the bar keeps turning from frame to frame.
        assertNotEquals(angle, game.paddle[0].getRectAngle(1), 0.01);
        // The same top-right tap that advanced the tutorial calibrates here: afterwards the held
        // tilt no longer turns the bar.
        host.tap(1020, 60);
        float calibrated = game.paddle[0].getRectAngle(1);
        host.awaitFrames(5);
        assertEquals(calibrated, game.paddle[0].getRectAngle(1), 0.01);
    }

    @Test
    public void pauseSensitivityResumeAndHome() {
        GameView game = tutorialDone().game;
        host.startRound();
        host.tap(60, 60);
        host.await(() -> game.paused);
        // Drags the sensitivity knob from 250 to 550 on row 500. On the 250-to-850 track that
        // RulesTest also uses, the percent runs from 10 to 100, so 550 gives 10 + 90 × 300/600 =
        // 55.
        host.drag(250, 500, 550, 500);
        host.await(() -> Host.prefs().getFloat("sliderX", 0) == 550);
        assertEquals(55, game.slider.getPercent(), 0);
        host.tap(540, 1500);
        host.await(() -> !game.paused);
        assertFalse(game.homeScreen);
        host.back();
        host.await(() -> game.paused);
        host.tap(540, 1050);
        host.await(() -> game.homeScreen && !game.paused);
        // A fresh Host reads the slider back as 55, so the setting is kept across activities;
        // @After then stops this second Host.
        host.stop();
        host = new Host();
        assertEquals(55, host.game.slider.getPercent(), 0);
    }

    @Test
    public void gameOverSavesTheHighScore() {
        GameView game = tutorialDone().game;
        host.scoreOneThenMiss();
        host.await(() -> game.newHighScore);
        assertEquals(1, Host.prefs().getLong("highScore", 0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.cool).getState());
        // On the game-over screen, a tap at (300, 1500) starts a new round, with the score reset
        // and without going home.
        host.tap(300, 1500);
        host.await(() -> !game.gameOver);
        assertEquals(0, game.score);
        assertFalse(game.homeScreen);
    }

    @Test
    public void settings() {
        host = new Host();
        GameView game = host.game;
        host.await(() -> !game.firstAnimate);
        host.tap(130, 130);
        host.await(() -> game.settingsMenu);
        host.tap(700, 350);
        host.await(() -> !game.soundsOn);
        assertFalse(Host.prefs().getBoolean("isSoundsOn", true));
        // (700, 750) switches vibration off and (800, 750) switches it back on; the last vibration
        // recorded is then 400 ms.
        host.tap(700, 750);
        host.await(() -> !game.vibrateOn);
        host.tap(800, 750);
        host.await(() -> game.vibrateOn);
        assertEquals(400, shadowOf(game.vibrator).getMilliseconds());
        host.back();
        host.await(() -> game.homeScreen && !game.settingsMenu);
        host.tap(130, 130);
        host.await(() -> game.settingsMenu);
        // Leaving settings by (540, 1500) sets firstStart again, so the tutorial will run next
        // time.
        host.tap(540, 1500);
        host.await(() -> !game.settingsMenu && game.firstStart);
        // With sounds off, the hit_ball player is prepared but not started.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(game.hit_ball).getState());
    }
}
