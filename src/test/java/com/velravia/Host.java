package com.velravia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Does for MainActivity what a phone does: a screen the game thread draws on (a Bitmap), a
 * rotation-vector sensor, sounds that play, touches, and a record of any exception on the game
 * thread. Shared by the start example and the tests.
 */
class Host {
    static volatile Throwable failure;

    final SensorManager sensors;
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GameView game;
    final Bitmap screen;
    volatile int frames;

    Host() {
        // This is reset for each Host so that one test's failure does not fail the next.
        failure = null;
        // An exception on the game thread would otherwise be lost; it is kept here so await and
        // stop rethrow it on the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
        // Every data source gets default media info so the shadow players can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before create so getDefaultSensor, here and in tilt, finds it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        game = activity.gameView;
        // The bitmap is sized from screenX and screenY, which only exist after create.
        screen = Bitmap.createBitmap((int) game.screenX, (int) game.screenY, Bitmap.Config.ARGB_8888);
        // The holder is swapped in before start and resume, so every frame is drawn on the bitmap.
        game.ourHolder = screenHolder();
        controller.start().resume().visible();
    }

    private SurfaceHolder screenHolder() {
        Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                // The surface always reports valid; the Bitmap needs no set-up.
                return true;
            }
        };
        return new SurfaceHolder() {
            public Canvas lockCanvas() {
                // Each lock returns a new Canvas on the same Bitmap, so frames overwrite one
                // another.
                return new Canvas(screen);
            }

            public Canvas lockCanvas(Rect dirty) {
                return lockCanvas();
            }

            public void unlockCanvasAndPost(Canvas canvas) {
                // Nothing is posted; this count is what awaitFrames waits on.
                frames++;
            }

            public Surface getSurface() {
                return surface;
            }

            public Rect getSurfaceFrame() {
                return new Rect(0, 0, screen.getWidth(), screen.getHeight());
            }

            public boolean isCreating() {
                return false;
            }

            public void addCallback(Callback callback) {
            }

            public void removeCallback(Callback callback) {
            }

            public void setType(int type) {
            }

            public void setFixedSize(int width, int height) {
            }

            public void setSizeFromLayout() {
            }

            public void setFormat(int format) {
            }

            public void setKeepScreenOn(boolean screenOn) {
            }
        };
    }

    /** Polls until the condition holds, failing on a game-thread exception or after 30 s. */
    void await(BooleanSupplier condition) {
        // Thread.sleep: Robolectric's SystemClock.sleep only moves its own clock, while the game
        // thread times itself by System.currentTimeMillis, which is real time.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            if (failure != null) {
                throw new AssertionError("game thread failed", failure);
            }
            // The main looper is idled on every poll, so work posted to the main thread runs while
            // waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void awaitFrames(int count) {
        // This counts from now: it waits for count more frames after the call.
        int until = frames + count;
        await(() -> frames >= until);
    }

    void touch(int action, float x, float y) {
        // Down time and event time are equal, as for a fresh touch.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Waiting three frames lets the game thread see this event before the next one arrives.
        awaitFrames(3);
    }

    void tap(float x, float y) {
        // A tap is a drag of zero length: down, move and up at one point.
        drag(x, y, x, y);
    }

    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitFrames(3);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** From the home screen: pops the play bubble and waits for the round to be set up. */
    void startRound() {
        await(() -> !game.firstAnimate);
        tap(450, 1350);
        await(() -> !game.homeScreen && !game.playPop);
        awaitFrames(2);
    }

    /**
     * Starts the round with the next bubble just below the ball, the one after it and the paddle
     * on the other side of the screen: the ball is caught for a score of 1, then falls out.
     */
    void scoreOneThenMiss() {
        startRound();
        Ball ball = game.ball;
        boolean left = ball.centreX() < 540;
        float paddleX = game.paddle[0].getRect().centerX();
        // The paddle moves 400 toward the other half of the screen, away from the ball.
        drag(paddleX, 1850, paddleX + (left ? 400 : -400), 1850);
        Bubble next = game.bubble[game.nextBubbleIndex];
        // The next bubble goes 100 below the ball.
        next.setCoords(ball.centreX(), ball.centreY() + 100, next.getRadius());
        game.bubble[game.previousBubbleIndex].centreX = left ? 950 : 130;
        tapCurrentBubble();
        await(() -> game.score == 1);
        await(() -> game.gameOver);
    }

    /** Taps the bubble the ball sits in, which starts the round. */
    void tapCurrentBubble() {
        Bubble current = game.bubble[game.bubbleIndex];
        tap(current.getCentreX(), current.getCentreY());
    }

    /** Gives the rotation-vector sensor a reading, as the device does when tilted. */
    void tilt(float... rotationVector) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), rotationVector).build());
    }

    /** Pauses the activity, which stops and joins the game thread. */
    void stop() {
        controller.pause();
        // The pause runs first, so an exception raised while the thread winds down is still
        // reported.
        if (failure != null) {
            throw new AssertionError("game thread failed", failure);
        }
    }
}
