/*
 * Covers MainActivity's links to the sign-in and leaderboard services, the back-key quit dialog,
 * PhoneActivity's frame animation, and the pause, resume and destroy life cycle. The host helper
 * signs out and then signs an account in if asked, so each activity starts in a chosen sign-in
 * state. popHomeBubble taps a home bubble and returns the activity it launched for a result, or
 * null if it launched none. offline removes the active network, so a bubble can also be checked
 * with no connection.
 */
package com.velravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in and leaderboard through the stand-ins, the Quit dialog, PhoneActivity, the life cycle. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    Host host(boolean signedIn) {
        // The signed-in account is a static field, so signing out first stops an account from an
        // earlier test carrying over into this one.
        GoogleSignIn.getClient(null, null).signOut();
        if (signedIn) {
            GoogleSignIn.signIn(new GoogleSignInAccount());
        }
        Host host = new Host();
        // Waits for the title animation so that the home bubbles can be tapped.
        host.await(() -> !host.game.firstAnimate);
        return host;
    }

    void offline(Host host) {
        // With no active network info, the device reports that it is offline.
        shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Pops a home bubble and waits for it to come back once its action has run. */
    ShadowActivity.IntentForResult popHomeBubble(Host host, Bubble bubble) {
        host.tap(bubble.getCentreX(), bubble.getCentreY());
        host.await(() -> !bubble.displayBubble());
        host.await(bubble::displayBubble);
        // The next-started queue is read once for each pop, so a null means this pop launched
        // nothing.
        return shadowOf(host.activity).getNextStartedActivityForResult();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signIn() {
        Host host = host(false);
        ShadowActivity.IntentForResult started = popHomeBubble(host, host.game.controllerBubble);
        // Signed out and online, the controller bubble asks for sign-in with request code 7.
        assertEquals(7, started.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.intent.getAction());
        offline(host);
        assertNull(popHomeBubble(host, host.game.controllerBubble));
        host.stop();
        host = host(true);
        // Already signed in, the same bubble launches nothing.
        assertNull(popHomeBubble(host, host.game.controllerBubble));
        host.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leaderboard() {
        Host host = host(false);
        // Signed out, the leaderboard bubble launches nothing.
        assertNull(popHomeBubble(host, host.game.leaderBubble));
        host.stop();
        host = host(true);
        ShadowActivity.IntentForResult started = popHomeBubble(host, host.game.leaderBubble);
        // Signed in, it opens the board named by the high_scores string resource, with request
        // code 9004.
        assertEquals(9004, started.requestCode);
        assertEquals(host.activity.getString(R.string.high_scores),
                started.intent.getStringExtra(LeaderboardsClient.EXTRA_ID));
        offline(host);
        assertNull(popHomeBubble(host, host.game.leaderBubble));
        host.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreUploadAtGameOver() {
        // Written before the Host is created, so the round starts without the tutorial.
        Host.prefs().edit().putBoolean("isFirstStart", false).commit();
        Host host = host(true);
        host.scoreOneThenMiss();
        // A tap at (800, 1600) on the game-over screen goes home, while GameJobsTest's tap at
        // (300, 1500) plays again.
        host.tap(800, 1600);
        host.await(() -> host.game.homeScreen && !host.game.gameOver);
        host.awaitFrames(5);
        ShadowActivity.IntentForResult started = popHomeBubble(host, host.game.leaderBubble);
        // The leaderboard intent carries the game-over score of 1, so that score reached the
        // leaderboard client.
        assertEquals(1, started.intent.getLongExtra(LeaderboardsClient.EXTRA_SCORE, -1));
        host.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backKeyAsksToQuit() {
        Host host = host(false);
        host.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(host.activity.isFinishing());
        host.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the click runs before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.activity.isFinishing());
        host.stop();
    }

    @Test
    public void phoneActivityCyclesTheFramesUntilDestroyed() {
        ActivityController<PhoneActivity> controller = Robolectric.buildActivity(PhoneActivity.class).setup();
        PhoneActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.imageView1);
        // The phone image is laid out 600 wide.
        assertEquals(600, image.getLayoutParams().width);
        for (int i = 0; i < 9; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Every 200 ms brings the next of eight frames, and i % 8 makes the ninth step expect
            // phone0 again, so the cycle wraps around.
            int expected = activity.getResources().getIdentifier("phone" + (i % 8), "drawable", "com.velravia");
            assertEquals(expected, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        controller.pause().stop().destroy();
        // The first 400 ms let any callback already queued run. flag must then stay the same
        // through the next 400 ms, so no further frame is scheduled after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int frame = activity.flag;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(frame, activity.flag);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lifeCycle() {
        Host host = host(false);
        host.tap(130, 130);
        host.await(() -> host.game.settingsMenu);
        // Keeps the first thread, since resume() puts a new one in gameThread.
        Thread first = host.game.gameThread;
        host.controller.pause();
        // Pausing ends the game thread and unregisters the sensor listener; resuming starts both
        // again.
        assertFalse(first.isAlive());
        assertFalse(shadowOf(host.sensors).hasListener(host.activity));
        host.controller.resume();
        assertTrue(host.game.gameThread.isAlive());
        assertTrue(shadowOf(host.sensors).hasListener(host.activity));
        host.awaitFrames(5);
        // settingsMenu is still set after the restart, so the menu state is kept across a pause.
        assertTrue(host.game.settingsMenu);
        host.stop();
        // host.stop() has already paused the activity; destroy then leaves no sensor listener and
        // no media player.
        host.controller.stop().destroy();
        assertFalse(shadowOf(host.sensors).hasListener(host.activity));
        assertNull(host.game.mediaPlayer);
    }
}
