/*
 * Starts MainActivity under Host and checks the states it settles in. Once the title animation
 * ends, the home screen shows its play and settings bubbles and no game has started. On a screen
 * 1100dp tall, the water animation runs up to index 999.
 */
package com.velravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsAndReachesTheHomeScreen() {
        Host host = new Host();
        host.await(() -> !host.game.firstAnimate);
        // Five more frames after the animation, so the home screen has been drawn before the
        // thread stops and the fields are read.
        host.awaitFrames(5);
        host.stop();
        assertTrue(host.game.getHomeScreen());
        assertTrue(host.game.playBubble.displayBubble() && host.game.settingsBubble.displayBubble());
        assertFalse(host.game.gameStart);
    }

    @Test
    @Config(qualifiers = "w360dp-h1100dp-xxhdpi")
    public void waterFillsATallScreen() {
        Host host = new Host();
        // waterIndex is written while paused, so the game thread that resume() starts begins from
        // 990 and does not race the write.
        host.controller.pause();
        host.game.waterIndex = 990;
        host.controller.resume();
        host.await(() -> host.game.wStarted);
        host.stop();
        // xxhdpi is 3 pixels per dp, so 1100dp is 3300 pixels.
        assertEquals(3300, host.game.screenY, 0);
        assertEquals(999, host.game.waterIndex);
    }
}
