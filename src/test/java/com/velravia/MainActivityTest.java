package com.velravia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startsAndReachesTheHomeScreen() {
        Host host = new Host();
        host.await(() -> !host.game.firstAnimate);
        host.awaitFrames(5);
        host.stop();
        assertTrue(host.game.getHomeScreen());
        assertTrue(host.game.playBubble.displayBubble() && host.game.settingsBubble.displayBubble());
        assertFalse(host.game.gameStart);
    }
}
