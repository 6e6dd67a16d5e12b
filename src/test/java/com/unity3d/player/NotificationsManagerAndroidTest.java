/*
 * Drives SetNotification through Host with fixed content and checks what the device then holds:
 * the posted notification and its channel, alarms, timeouts, background layouts, cancelling, and
 * where a tap or action button leads. Host.fireNextAlarm stands in for time passing, so a delayed
 * notification appears only once it is called, and it fires the earliest pending alarm.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsManagerAndroidTest {

    /**
     * Kept so tests can destroy the activity and see what happens without a live game.
     */
    private ActivityController<UnityPlayerActivity> game;

    @Before
    public void startGame() {
        game = Host.startGame();
    }

    private static Notification shown(int id) {
        return shadowOf(Host.app().getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(Host.app().getSystemService(AlarmManager.class));
    }

    @Test
    public void postedNowWithItsSettings() {
        // Zero seconds posts at once; the 30 s duration becomes the 30000 ms timeout checked
        // below.
        Host.setNotification(7, 0, false, 0, false, 30);
        Notification n = shown(7);
        assertEquals("Default", n.getChannelId());
        NotificationChannel channel = Host.app().getSystemService(NotificationManager.class).getNotificationChannel("Default");
        assertEquals(4, channel.getImportance());
        // The "00FF00" light colour is read with full alpha, giving 0xFF00FF00.
        assertEquals(0xFF00FF00, channel.getLightColor());
        assertArrayEquals(new long[]{0, 500}, channel.getVibrationPattern());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.getSound());
        assertEquals("Room 7 is open", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and escape", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("The clock is ticking", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The icon is passed by the name "notif_icon" and resolves to the raw resource.
        assertEquals(R.raw.notif_icon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals("Play", n.actions[0].title.toString());
        assertEquals(30000, n.getTimeoutAfter());
    }

    @Test
    public void scheduledAlarmRepeatsAndPostsAndReportsToUnity() {
        Host.setNotification(8, 60, true, 1, false, 0);
        assertNull(shown(8));
        // With repeat set, the alarm repeats at the same 60 s as its delay, 60000 ms.
        assertEquals(60000, alarms().peekNextScheduledAlarm().interval);
        Host.fireNextAlarm();
        Notification n = shown(8);
        assertEquals("Room 8 is open", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertNull(n.contentView);
        // With the activity live, receipt is reported to Unity as received with the id.
        assertEquals(List.of("NotificationManager.received(8)"), Host.sentToUnity());
    }

    @Test
    public void backgroundViewIsWideForTheListedIds() {
        // Each id is fired right after it is scheduled, so fireNextAlarm posts that id and no
        // other.
        for (int id : new int[]{116, 124, 136, 137}) {
            Host.setNotification(id, 60, false, 0, true, 0);
            Host.fireNextAlarm();
        }
        // Of these ids, 116 and 136 get the wide layout and 124 and 137 the normal one.
        assertEquals(R.layout.custom_notification_wide, shown(116).contentView.getLayoutId());
        assertEquals(R.layout.custom_notification, shown(124).contentView.getLayoutId());
        assertEquals(R.layout.custom_notification_wide, shown(136).contentView.getLayoutId());
        assertEquals(R.layout.custom_notification, shown(137).contentView.getLayoutId());
    }

    @Test
    public void withoutLiveActivityDeliveryGoesToPlayerPrefs() {
        Host.setNotification(9, 60, false, 0, false, 0);
        // With the activity destroyed the notification still posts, but nothing reaches Unity;
        // instead the player prefs get notification_9 set to 1.
        game.destroy();
        Host.fireNextAlarm();
        assertNotNull(shown(9));
        assertTrue(Host.sentToUnity().isEmpty());
        assertEquals(1, Host.app().getSharedPreferences(Host.app().getPackageName() + ".v2.playerprefs",
                Context.MODE_PRIVATE).getInt("notification_9", 0));
    }

    @Test
    public void delayedCancelRemovesTheNotification() {
        Host.setNotification(10, 60, false, 0, false, 30);
        // The first alarm posts the notification; the second is the 30 s cancel alarm and removes
        // it.
        Host.fireNextAlarm();
        assertNotNull(shown(10));
        Host.fireNextAlarm();
        assertNull(shown(10));
    }

    @Test
    public void cancelNotificationStopsTheAlarmAndTheContextOverloadRemovesThePosted() {
        Host.setNotification(11, 60, false, 0, false, 0);
        // Cancelling by id alone drops the pending alarm, so nothing is left to fire.
        NotificationsManagerAndroid.CancelNotification(11);
        assertFalse(Host.fireNextAlarm());
        Host.setNotification(12, 0, false, 0, false, 0);
        // Notification 12 is posted at once, and the context overload removes it from those shown.
        NotificationsManagerAndroid.CancelNotification(12, Host.app());
        assertNull(shown(12));
    }

    @Test
    public void actionButtonOpensTheGameWithItsId() throws Exception {
        Host.setNotification(13, 0, false, 0, false, 0);
        shown(13).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The action opens UnityPlayerActivity carrying, as CustomActionID, the "501" passed to
        // SetNotification.
        assertEquals("501", started.getStringExtra("CustomActionID"));
    }

    @Test
    public void tapOpensTheGameAndGetClickedActionSendsIt() throws Exception {
        Host.setNotification(14, 0, false, 0, false, 0);
        // The game is closed first, so the tap starts a fresh activity whose onCreate reads the
        // GameObject, function and param extras.
        game.destroy();
        shown(14).contentIntent.send();
        Robolectric.buildActivity(UnityPlayerActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        NotificationsManagerAndroid.GetClickedAction();
        // GetClickedAction joins them with "#" as Host set them: NotificationManager, Tapped and
        // the id.
        assertEquals(List.of("NotificationManager.ActionReturnedSuccesfully(NotificationManager#Tapped#14)"), Host.sentToUnity());
    }
}
