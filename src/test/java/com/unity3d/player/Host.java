package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.android.vending.InstallReferrerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.stream.Collectors;

/** Plays the parts of Android and of the game's C# side that the tests and the example share. */
public final class Host {

    static final String VENDING = "com.android.vending";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches UnityPlayerActivity as the launcher does. */
    public static ActivityController<UnityPlayerActivity> startGame() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
    }

    /** The install as a phone has it: by the Play Store, signed with the given certificate. */
    public static void installFromPlayStore(byte[] certificate) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.setInstallSourceInfo(app().getPackageName(), VENDING, VENDING);
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature(certificate)});
        pm.getInternalMutablePackageInfo(app().getPackageName()).signingInfo = signingInfo;
    }

    /** Puts the Play Store, with its referrer service stand-in, on the device. */
    public static void putPlayStore(String referrer) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = VENDING;
        store.setLongVersionCode(80837300);
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = VENDING;
        pm.installPackage(store);
        ComponentName service = new ComponentName(VENDING, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = VENDING;
        resolved.serviceInfo.name = service.getClassName();
        resolved.serviceInfo.applicationInfo = store.applicationInfo;
        pm.addResolveInfoForIntent(new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), resolved);
        shadowOf(app()).setComponentNameAndServiceForBindService(service, new InstallReferrerService(referrer, 1765000000L, 1765000100L));
    }

    /** Does the host's part for the next alarm: fires it and runs the receiver. Returns false when none is set. */
    public static boolean fireNextAlarm() {
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        if (next == null) {
            return false;
        }
        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** SetNotification as the game calls it: a tap sends NotificationManager.Tapped(id); one action button; expandType 0 big text, 1 big picture. */
    public static void setNotification(int id, long seconds, boolean repeat, int expandType, boolean background, long durationSeconds) {
        NotificationsManagerAndroid.SetNotification(id, "Reminders", AlarmManager.RTC_WAKEUP, seconds, repeat, 4, 1,
                "Room " + id + " is open", "Come back and escape", true, expandType, "The clock is ticking", "notif_picture",
                "notif_icon", "notif_icon", background, "notif_picture", "FFFFFF", "FFFF00", true, true, "00FF00",
                true, true, 2, false, "", durationSeconds, "NotificationManager", "Tapped", Integer.toString(id),
                "Play", "501", "", "", "", "");
    }

    /** What reached Unity's GameObjects, as "GameObject.method(message)". */
    public static List<String> sentToUnity() {
        return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
