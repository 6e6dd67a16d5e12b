/*
 * Checks that launching sets both the player's and the activity's static references, that
 * SendDataMessageToUnity splits on "#" into GameObject, method and message, and that destroying
 * clears instance.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void launchHostsTheGameAndPassesMessagesToUnity() {
        ActivityController<UnityPlayerActivity> game = Host.startGame();
        assertSame(game.get(), UnityPlayer.currentActivity);
        assertSame(game.get(), UnityPlayerActivity.instance);
        // The split keeps at most three parts, so a "#" inside the message stays in it.
        game.get().SendDataMessageToUnity("NotificationManager#received#7");
        assertEquals(List.of("NotificationManager.received(7)"), Host.sentToUnity());
        game.destroy();
        assertNull(UnityPlayerActivity.instance);
    }
}
