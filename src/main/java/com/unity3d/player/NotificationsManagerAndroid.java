/*
 * Builds, schedules and cancels local notifications for the Unity side, and receives its own alarm
 * and action broadcasts. The long SetNotification either shows a notification at once or, when
 * seconds is positive, packs every setting into intent extras and schedules a broadcast back to
 * this receiver. onReceive then hands those extras to the Bundle-based SetNotification, which
 * rebuilds the notification, can add a custom layout and reports delivery. Both builders call
 * CreateNotificationChannel first, naming the channel after the sound file. A second alarm
 * carrying CancelNotif can remove a shown notification after its duration.
 */
package com.unity3d.player;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsManagerAndroid extends BroadcastReceiver {

    /**
     * Read only by GetClickedAction; nothing in this class assigns them.
     */
    public static String gameobject, function, parameter;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Handler on the looper of the thread running onReceive; sending an empty message defers
        // showNotification to a later turn of that looper instead of running it inside onReceive.
        // The anonymous handler captures the context and intent.
        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                showNotification(context, intent);
            }
        };
        handler.sendEmptyMessage(0);
    }

    //to ti cupa onu poruku iz intent-a
    private void showNotification(Context context, Intent intent) {
        // Null extras leave nothing to show or cancel, so the broadcast is ignored.
        Bundle primljenaporuka = intent.getExtras();
        if (primljenaporuka == null)
            return;

        Intent i = new Intent(context, UnityPlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The launch intent carries every received extra, so the activity opened from the
        // notification sees the same keys, including GameObject, function and param.
        i.putExtras(primljenaporuka);

        Log.d("Unity", "Alarm receiver primio poruku");


        // Three kinds of broadcast arrive here, checked in this order: the delayed-cancel alarm
        // (CancelNotif true), an action button tap (CustomAction equal to ima), and otherwise the
        // scheduled notification itself.
        boolean jelCancelNotif = primljenaporuka.getBoolean("CancelNotif");
        if(jelCancelNotif)
        {
            int id = primljenaporuka.getInt("ID");
            CancelNotification(id,context);
            return;
        }

        // A missing key yields the default nema, which falls through to showing the notification.
        String customAction = primljenaporuka.getString("CustomAction","nema");
        if(customAction.equals("ima") )
        {
            // Action taps only reopen the activity; the CustomActionID extra reaches it through
            // the copied bundle.
            context.startActivity(i);
            return;
        }

        SetNotification(context,i, primljenaporuka);
    }

    /**
     * Positive seconds goes through AlarmManager; zero or less shows the notification now. time is
     * passed as the alarm type, and seconds is both the delay and, when repeat is true, the
     * interval. Strings tested with isEmpty must not be null, and each non-empty customActionNID
     * must be a decimal integer, since Integer.parseInt throws NumberFormatException otherwise.
     */
    public static void SetNotification(int id, String channelID, int time, long seconds, boolean repeat, int importance,int vidljivost, String title, String content, boolean expandable, int expandType, String addTextContent, String addPictureContent, String largeIcon, String smallIcon,boolean customNotifBG ,String notifBGName ,String notifBGtextTitleHEX, String notifBGtextContentHEX, boolean autoCancel, boolean ledIndicator, String ledColor, boolean vibrate, boolean defaultSound, int defaultSoundResourceID, boolean customSound, String soundResourceName, long durationSeconds, String gameObject, String function, String parameter, String customAction1, String customAction1ID, String customAction2, String customAction2ID, String customAction3, String customAction3ID) {
        Resources res = UnityPlayer.currentActivity.getResources();

        if(seconds > 0)
        {
            AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
            // Keys here must match those read back in the Bundle-based SetNotification; seconds is
            // stored under time and durationSeconds under duration.
            alarmIntent.putExtra("ID",id);
            alarmIntent.putExtra("channelID",channelID);
            alarmIntent.putExtra("time",seconds);
            alarmIntent.putExtra("importance",importance);
            alarmIntent.putExtra("visibility",vidljivost);
            alarmIntent.putExtra("title",title);
            alarmIntent.putExtra("content",content);
            alarmIntent.putExtra("expandable",expandable);
            alarmIntent.putExtra("expandableType",expandType);
            alarmIntent.putExtra("bigTextContent",addTextContent);
            alarmIntent.putExtra("bigPicture", addPictureContent);
            alarmIntent.putExtra("largeIcon",largeIcon);
            alarmIntent.putExtra("smallIcon",smallIcon);
            alarmIntent.putExtra("autocancel",autoCancel);
            alarmIntent.putExtra("usesLedIndicator",ledIndicator);
            alarmIntent.putExtra("ledColor", ledColor);
            alarmIntent.putExtra("vibrate", vibrate);
            alarmIntent.putExtra("hassound",defaultSound);
            alarmIntent.putExtra("sound",defaultSoundResourceID);
            alarmIntent.putExtra("customsound",customSound);
            alarmIntent.putExtra("customSoundResourceName",soundResourceName);
            alarmIntent.putExtra("GameObject",gameObject);
            alarmIntent.putExtra("function",function);
            alarmIntent.putExtra("param",parameter);
            alarmIntent.putExtra("cAction1Btn",customAction1);
            alarmIntent.putExtra("cAction1ID",customAction1ID);
            alarmIntent.putExtra("cAction2Btn",customAction2);
            alarmIntent.putExtra("cAction2ID",customAction2ID);
            alarmIntent.putExtra("cAction3Btn",customAction3);
            alarmIntent.putExtra("cAction3ID",customAction3ID);
            alarmIntent.putExtra("hasNotificationBackground",customNotifBG);
            alarmIntent.putExtra("notificationBackground",notifBGName);
            alarmIntent.putExtra("bgTitleColor",notifBGtextTitleHEX);
            alarmIntent.putExtra("bgContentColor",notifBGtextContentHEX);
            alarmIntent.putExtra("duration", durationSeconds);

            // Request code id gives each notification id its own PendingIntent; scheduling the
            // same id again replaces the earlier alarm and, through FLAG_UPDATE_CURRENT, its
            // extras.
            PendingIntent pending = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if(!repeat) {
                // Fires once after seconds: for seconds = 30 the trigger is currentTimeMillis() +
                // 30000.
                alarmManager.set(time,System.currentTimeMillis() + seconds * 1000L , pending);
            }
            else {
                long pocetniDelay = System.currentTimeMillis() + seconds * 1000L;
                // First fire after seconds, then roughly every seconds; the system may shift
                // inexact repeats to batch alarms.
                alarmManager.setInexactRepeating(time,pocetniDelay, seconds * 1000L,pending);
            }

            //set delayed cancellation
            if(durationSeconds > 0) {
                Intent alarmIntent2 = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                alarmIntent2.putExtra("CancelNotif",true);
                alarmIntent2.putExtra("ID",id);
                // Request code id + 1234 keeps the cancel alarm apart from the show alarm with
                // request code id; for id 5 the codes are 5 and 1239.
                PendingIntent pending2 = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id+1234,alarmIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Fires durationSeconds after the first showing: seconds = 10 and durationSeconds
                // = 30 give now + 40000 ms. It is set only once, even for repeating alarms; on
                // receipt CancelNotification also cancels the show alarm for id when
                // UnityPlayer.currentActivity is non-null.
                alarmManager.set(time,System.currentTimeMillis() + (seconds + durationSeconds) * 1000L , pending2);
            }
        }
        else {

            // The immediate path has no custom background layout and sends no delivery report,
            // unlike the Bundle-based SetNotification.
            Intent notificationIntent = new Intent(UnityPlayer.currentActivity, UnityPlayerActivity.class);
            notificationIntent.putExtra("GameObject",gameObject);
            notificationIntent.putExtra("function",function);
            notificationIntent.putExtra("param",parameter);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is shared by every immediate notification, and extras do not make
            // PendingIntents distinct, so the latest call's GameObject, function and param replace
            // those held by earlier notifications.
            PendingIntent pending = PendingIntent.getActivity(UnityPlayer.currentActivity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Each distinct sound name gets its own channel, because CreateNotificationChannel
            // builds a channel only when none with that id exists and leaves an existing one
            // unchanged; an empty name uses the channel Default.
            String CHANNEL_ID = soundResourceName.isEmpty() ? "Default" : soundResourceName;
            CreateNotificationChannel(UnityPlayer.currentActivity, CHANNEL_ID, channelID, Integer.toString(importance), vibrate, ledIndicator,ledColor,vidljivost, defaultSound, defaultSoundResourceID, customSound, soundResourceName);

            androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(UnityPlayer.currentActivity, CHANNEL_ID)
                    .setContentTitle(title)
                    .setPriority(importance)
                    .setAutoCancel(autoCancel)
                    .setVisibility(vidljivost)
                    .setContentIntent(pending)
                    .setContentText(content);


            if(expandable)
            {
                // expandType 0 shows the long text; any other value shows the picture found by
                // name among raw resources.
                if(expandType == 0)
                {
                    notification.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(addTextContent));
                }
                else
                {
                    Bitmap bigpicture = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(),
                            res.getIdentifier(addPictureContent,"raw", UnityPlayer.currentActivity.getPackageName()));

                    notification.setStyle(new androidx.core.app.NotificationCompat.BigPictureStyle().bigPicture(bigpicture));
                }
            }

            if(!smallIcon.isEmpty()) {
                // Resources are looked up by name in the raw folder; getIdentifier returns 0 when
                // the name is not found.
                int smalliconResourceID = res.getIdentifier(smallIcon,"raw", UnityPlayer.currentActivity.getPackageName());
                notification.setSmallIcon(smalliconResourceID);
            }

            if(!largeIcon.isEmpty())
            {
                Bitmap largeIconIMG = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(),
                        res.getIdentifier(largeIcon,"raw", UnityPlayer.currentActivity.getPackageName()));
                notification.setLargeIcon(largeIconIMG);
            }


            // ledColor is six hex digits without #; the FF prefix makes it opaque, so 00FF00
            // becomes #FF00FF00. Color.parseColor throws IllegalArgumentException on any other
            // form.
            if(ledIndicator)
                notification.setLights(Color.parseColor("#FF" + ledColor), 1000, 1000);

            if(vibrate) {
                // No delay, then 500 ms of vibration.
                notification.setVibrate(new long[]{0, 500});
            }

            if(defaultSound) {
                Uri soundUri = RingtoneManager.getDefaultUri(defaultSoundResourceID);
                notification.setSound(soundUri);
            }
            // The custom sound applies only when defaultSound is also true, and then overrides the
            // default URI set just above.
            if(defaultSound && customSound) {
                Uri customSoundUri = Uri.parse("android.resource://" + UnityPlayer.currentActivity.getPackageName() + "/raw/" + soundResourceName);
                notification.setSound(customSoundUri);
            }

            if(!customAction1.isEmpty())
            {
                Intent iAction1 = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                iAction1.putExtra("CustomAction","ima");
                iAction1.putExtra("CustomActionID",customAction1ID);
                // The action id doubles as the request code, so each button keeps its own
                // PendingIntent; taps come back to onReceive as CustomAction broadcasts and reopen
                // the activity.
                PendingIntent pending1 = PendingIntent.getBroadcast(UnityPlayer.currentActivity, Integer.parseInt(customAction1ID),iAction1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification.addAction(0,customAction1,pending1);
            }

            if(!customAction2.isEmpty())
            {
                Intent iAction2 = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                iAction2.putExtra("CustomAction","ima");
                iAction2.putExtra("CustomActionID",customAction2ID);
                PendingIntent pending2 = PendingIntent.getBroadcast(UnityPlayer.currentActivity, Integer.parseInt(customAction2ID),iAction2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification.addAction(0,customAction2,pending2);
            }

            if(!customAction3.isEmpty())
            {
                Intent iAction3 = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
                iAction3.putExtra("CustomAction","ima");
                iAction3.putExtra("CustomActionID",customAction3ID);
                PendingIntent pending3 = PendingIntent.getBroadcast(UnityPlayer.currentActivity, Integer.parseInt(customAction3ID),iAction3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification.addAction(0,customAction3,pending3);
            }

            if(durationSeconds> 0) {
                // setTimeoutAfter takes milliseconds: durationSeconds = 15 removes the
                // notification after 15000 ms.
                notification.setTimeoutAfter(1000 * durationSeconds);
            }


            NotificationManagerCompat notManager = NotificationManagerCompat.from(UnityPlayer.currentActivity);
            // Notifying again with the same id replaces the shown notification.
            notManager.notify(id,notification.build());
        }
    }

    public static void GetClickedAction()
    {
        // Joins the three static fields with #, for example Player#Reward#10; a null field appears
        // as the text null.
        UnityPlayer.UnitySendMessage("NotificationManager","ActionReturnedSuccesfully",gameobject + "#" + function + "#" + parameter);
    }

    /**
     * Rebuilds a notification from the extras packed by the scheduling branch of the other
     * SetNotification; activityToStart becomes the content intent. It can also apply a custom
     * background layout, and afterwards it reports delivery.
     */
    public static void SetNotification(Context context, Intent activityToStart, Bundle argumenti)
    {

        Resources res = context.getResources();

        PendingIntent intent = PendingIntent.getActivity(context,0, activityToStart, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Defaults cover primitive keys the scheduler did not write; string keys have no default
        // here, so each one later tested with isEmpty must have been written.
        int ID = argumenti.getInt("ID",0);
        String channelID = argumenti.getString("channelID");
        long time = argumenti.getLong("time",5);
        int importance = argumenti.getInt("importance", NotificationManager.IMPORTANCE_DEFAULT);
        int visibility = argumenti.getInt("visibility", androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC);
        String title = argumenti.getString("title");
        String content = argumenti.getString("content");
        boolean expandable = argumenti.getBoolean("expandable");
        int expandType = argumenti.getInt("expandableType");
        String bigTextContent = argumenti.getString("bigTextContent");
        String bigPicture = argumenti.getString("bigPicture");
        String largeIcon = argumenti.getString("largeIcon");
        String smallIcon = argumenti.getString("smallIcon");
        boolean autocancel = argumenti.getBoolean("autocancel", true);
        boolean usesLedIndicator = argumenti.getBoolean("usesLedIndicator", false);
        String ledColor = argumenti.getString("ledColor");
        boolean vibrate = argumenti.getBoolean("vibrate", true);
        boolean defaultSound = argumenti.getBoolean("hassound", false);
        int defaultSoundResourceID = argumenti.getInt("sound", RingtoneManager.TYPE_RINGTONE);
        boolean customSound = argumenti.getBoolean("customsound", false);
        String soundResourceName = argumenti.getString("customSoundResourceName");
        boolean customNotifBG = argumenti.getBoolean("hasNotificationBackground",false);
        String notifBGName = argumenti.getString("notificationBackground");
        String notifBGtextTitleHEX = argumenti.getString("bgTitleColor");
        String notifBGtextContentHEX = argumenti.getString("bgContentColor");
        String customAction1 = argumenti.getString("cAction1Btn");
        String customAction1ID = argumenti.getString("cAction1ID");
        String customAction2 = argumenti.getString("cAction2Btn");
        String customAction2ID = argumenti.getString("cAction2ID");
        String customAction3 = argumenti.getString("cAction3Btn");
        String customAction3ID = argumenti.getString("cAction3ID");
        // 0 when absent, which skips the timeout below.
        long durationSeconds = argumenti.getLong("duration");

        // the channel id is the sound file name, or Default without one
        String CHANNEL_ID = soundResourceName.isEmpty() ? "Default" : soundResourceName;
        CreateNotificationChannel(context, CHANNEL_ID,channelID,Integer.toString(importance),vibrate,usesLedIndicator,ledColor,visibility, defaultSound, defaultSoundResourceID, customSound, soundResourceName);

        androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setPriority(importance)
                .setAutoCancel(autocancel)
                .setVisibility(visibility)
                .setContentIntent(intent)
                .setContentText(content);


        if(expandable)
        {
            if(expandType == 0)
            {
                notification.setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(bigTextContent));
            }
            else
            {
                Bitmap bigpicture = BitmapFactory.decodeResource(context.getResources(),
                        res.getIdentifier(bigPicture,"raw",context.getPackageName()));

                notification.setStyle(new androidx.core.app.NotificationCompat.BigPictureStyle().bigPicture(bigpicture));
            }
        }

        if(!smallIcon.isEmpty()) {
            int smalliconResourceID = res.getIdentifier(smallIcon,"raw",context.getPackageName());
            notification.setSmallIcon(smalliconResourceID);
        }

        if(!largeIcon.isEmpty())
        {
            Bitmap largeIconIMG = BitmapFactory.decodeResource(context.getResources(),
                    res.getIdentifier(largeIcon,"raw",context.getPackageName()));
            notification.setLargeIcon(largeIconIMG);
        }


        if(usesLedIndicator) {
            notification.setLights(Color.parseColor("#FF" + ledColor), 1000, 1000);
        }

        if(vibrate) {
            notification.setVibrate(new long[]{0, 500});
        }

        if(defaultSound) {
            Uri soundUri = RingtoneManager.getDefaultUri(defaultSoundResourceID);
            notification.setSound(soundUri);
        }
        if(defaultSound && customSound) {
            Uri customSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundResourceName);
            notification.setSound(customSoundUri);
        }

        if(!customAction1.isEmpty())
        {
            Intent iAction1 = new Intent(context, NotificationsManagerAndroid.class);
            iAction1.putExtra("CustomAction","ima");
            iAction1.putExtra("CustomActionID",customAction1ID);
            PendingIntent pending1 = PendingIntent.getBroadcast(context, Integer.parseInt(customAction1ID),iAction1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.addAction(0,customAction1,pending1);
        }

        if(!customAction2.isEmpty())
        {
            Intent iAction2 = new Intent(context, NotificationsManagerAndroid.class);
            iAction2.putExtra("CustomAction","ima");
            iAction2.putExtra("CustomActionID",customAction2ID);
            PendingIntent pending2 = PendingIntent.getBroadcast(context, Integer.parseInt(customAction2ID),iAction2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.addAction(0,customAction2,pending2);
        }

        if(!customAction3.isEmpty())
        {
            Intent iAction3 = new Intent(context, NotificationsManagerAndroid.class);
            iAction3.putExtra("CustomAction","ima");
            iAction3.putExtra("CustomActionID",customAction3ID);
            PendingIntent pending3 = PendingIntent.getBroadcast(context, Integer.parseInt(customAction3ID),iAction3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.addAction(0,customAction3,pending3);
        }

        // Replaces the standard content view with a RemoteViews layout showing the background
        // image, title, content and the largeIcon image as the app icon; both text colors use the
        // same six-digit hex form as ledColor.
        if(customNotifBG)
        {
            Bitmap backgroundIMG = BitmapFactory.decodeResource(context.getResources(),
                    res.getIdentifier(notifBGName,"raw",context.getPackageName()));
            RemoteViews customNotifView;
            // these notification ids use the wide layout
            if(ID == 116 ||ID == 117 ||ID == 118 ||ID == 119 ||ID == 120||
                    ID == 121 ||ID == 122 ||ID == 123 || ID == 125 || ID == 126
                    || ID == 127 ||ID == 128 ||ID == 129 ||ID == 130 ||ID == 131||
                    ID == 132 ||ID == 133 ||ID == 134 ||ID == 135 || ID == 136
            )
                customNotifView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_wide);
            else
                customNotifView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

            customNotifView.setTextViewText(R.id.notifikacija_naslov,title);
            customNotifView.setTextViewText(R.id.notifikacija_kontent,content);
            customNotifView.setImageViewBitmap(R.id.notifikacija_pozadina,backgroundIMG);
            customNotifView.setImageViewBitmap(R.id.notifikacija_ikonica_aplikacije, BitmapFactory.decodeResource(context.getResources(),
                    res.getIdentifier(largeIcon,"raw",context.getPackageName())));
            customNotifView.setTextColor(R.id.notifikacija_naslov, Color.parseColor("#FF" + notifBGtextTitleHEX));
            customNotifView.setTextColor(R.id.notifikacija_kontent, Color.parseColor("#FF" + notifBGtextContentHEX));

            notification.setCustomContentView(customNotifView);
        }

        if(durationSeconds > 0) {
            notification.setTimeoutAfter(1000 * durationSeconds);
        }

        NotificationManagerCompat notManager = NotificationManagerCompat.from(context);
        notManager.notify(ID,notification.build());


        try
        {

            // With a live activity, delivery goes straight to Unity as
            // NotificationManager#received#ID; otherwise a flag is written to the .v2.playerprefs
            // file, for example notification_7 = 1.
            UnityPlayerActivity activity = UnityPlayerActivity.instance;
            if(activity != null)
            {
                activity.SendDataMessageToUnity("NotificationManager#received#" + ID);
            }
            else {
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = prefs.edit();
                mEditor.putInt("notification_" + ID,1);
                mEditor.apply();
            }

        }

        catch (Exception e)
        {
            Log.d("Unity", e.getMessage());
        }
    }


    /**
     * Called for the delayed-cancel broadcast. The alarm part needs UnityPlayer.currentActivity,
     * so with no running activity only the shown notification is removed. The PendingIntent built
     * here matches the show alarm because PendingIntent identity ignores extras and depends on the
     * request code and target class.
     */
    public static void CancelNotification(int ID, Context context)
    {
        Log.v("Unity","Pozvao sam da mi canceluje notif");

        if(UnityPlayer.currentActivity != null) {
            AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
            Intent localIntent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
            PendingIntent localPendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, ID, localIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(localPendingIntent);
        }

        if(context != null)
        {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(ID);
        }

    }

    /**
     * Cancels only the scheduled alarm for ID, not a notification already shown, and needs
     * UnityPlayer.currentActivity to be non-null.
     */
    public static void CancelNotification(int ID)
    {
        AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        Intent localIntent = new Intent(UnityPlayer.currentActivity, NotificationsManagerAndroid.class);
        PendingIntent localPendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, ID, localIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(localPendingIntent);
    }

    /**
     * The channel name doubles as its id, and the description comes from the caller's channelID
     * argument. importance arrives as a decimal string and is parsed back to an int.
     */
    private static void CreateNotificationChannel(Context context, String channelName, String description, String importance, boolean vibrate, boolean usesLedIndicator, String ledColor, int visibility, boolean hasSound, int defaultSoundResourceID, boolean customSound, String soundName) {

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        // Only a missing channel is configured; an existing channel keeps its first settings,
        // since the system does not let an app change sound or vibration after a channel is
        // created.
        if(notificationManager.getNotificationChannel(channelName) == null) {
            NotificationChannel channel = new NotificationChannel(channelName, channelName, Integer.parseInt(importance));
            channel.setDescription(description);
            if(usesLedIndicator) {
                channel.enableLights(true);
                channel.setLightColor(Color.parseColor("#FF" + ledColor));
            }

            if(vibrate) {
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{0,500});
            }

             // With hasSound, a custom sound needs both customSound and a non-empty soundName;
             // otherwise the default sound of type defaultSoundResourceID is used. Without
             // hasSound no sound is set here.
             if(hasSound) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                if(customSound) {
                    if(!soundName.isEmpty()) {
                        Uri customSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
                        channel.setSound(customSoundUri, audioAttributes);
                    }
                    else {
                        channel.setSound(RingtoneManager.getDefaultUri(defaultSoundResourceID), audioAttributes);
                    }
                }
                else {
                    channel.setSound(RingtoneManager.getDefaultUri(defaultSoundResourceID), audioAttributes);
                }
            }

            channel.setName(channelName);

            notificationManager.createNotificationChannel(channel);
        }
    }
}
