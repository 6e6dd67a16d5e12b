/*
 * Runs the whole game through Robolectric in order: launch, Play Store install, hack checks,
 * install referrer, then notifications posted, scheduled, tapped and cancelled, printing after
 * each stage the new messages that reached Unity. Later stages lean on earlier ones: the taps need
 * the notifications posted before them, and the last alarm fired is the cancel alarm left by
 * notification 120.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.galberix.hacking.HackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/**
 * The start: Android (Robolectric) launches the game, and this plays Unity's C# side, calling the
 * plug-ins as the game does and printing what comes back. Run: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * How many entries of sentToUnity have been printed so far; sentToUnity returns the whole log
     * each time, so print starts here to show only new ones, e.g. 3 printed after hack detection,
     * then only the fourth after the referrer.
     */
    private int printed;

    @Test
    public void play() throws Exception {
        ActivityController<UnityPlayerActivity> game = Host.startGame();
        Host.installFromPlayStore(new byte[]{0x30, (byte) 0x82, 0x01, 0x0a, 0x02, 0x01});
        step("Hack detection");
        HackManager.CheckPackageInstaller("com.android.vending,com.google.android.feedback");
        HackManager.CheckIfDeviceIsNotRooted();
        HackManager.CheckApkSignature();
        print();

        step("Install referrer");
        Host.putPlayStore("utm_source%3Dgoogle%26utm_medium%3Dcpc");
        InstallReferrer.GetInstallReferrer();
        // Runs the queued main-looper work so the referrer reply reaches Unity before print.
        shadowOf(Looper.getMainLooper()).idle();
        print();

        step("Notifications");
        ShadowNotificationManager shown = shadowOf(Host.app().getSystemService(NotificationManager.class));
        Host.setNotification(7, 0, false, 0, false, 0);
        describe(shown.getNotification(7), 7);
        // Id 120 waits 60 s, uses big picture and the background view, and has a 30 s duration,
        // which sets a second, cancelling alarm once it is shown.
        Host.setNotification(120, 60, false, 1, true, 30);
        System.out.println("scheduled 120 in 60 s for 30 s; the alarm fires");
        Host.fireNextAlarm();
        describe(shown.getNotification(120), 120);
        print();

        shown.getNotification(120).contentIntent.send();
        Intent tap = shadowOf(Host.app()).getNextStartedActivity();
        // Delivers the tap intent to the running activity, whose onNewIntent copies GameObject,
        // function and param for GetClickedAction to send.
        game.newIntent(tap);
        NotificationsManagerAndroid.GetClickedAction();
        System.out.println("tapped 120; GetClickedAction:");
        print();

        shown.getNotification(7).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent action = shadowOf(Host.app()).getNextStartedActivity();
        System.out.println("tapped \"Play\" on 7: opens " + action.getComponent().getShortClassName()
                + " with CustomActionID " + action.getStringExtra("CustomActionID"));

        // The next alarm is the 30 s cancel alarm set when 120 was shown, so firing it removes
        // 120.
        Host.fireNextAlarm();
        System.out.println("the 30 s cancel alarm fired: 120 shown = " + (shown.getNotification(120) != null));
        NotificationsManagerAndroid.CancelNotification(7, Host.app());
        System.out.println("CancelNotification(7, context): 7 shown = " + (shown.getNotification(7) != null));
    }

    private static void step(String name) {
        System.out.println("== " + name);
    }

    private static void describe(Notification n, int id) {
        System.out.println("shown " + id + " on channel " + n.getChannelId() + ": \""
                + n.extras.getString(Notification.EXTRA_TITLE) + "\" / \"" + n.extras.getString(Notification.EXTRA_TEXT)
                + "\", " + n.actions.length + " action(s), timeout " + n.getTimeoutAfter() + " ms"
                + (n.contentView != null ? ", background view" : ""));
    }

    private void print() {
        List<String> sent = Host.sentToUnity();
        for (; printed < sent.size(); printed++) {
            System.out.println("  -> Unity: " + sent.get(printed));
        }
    }
}
