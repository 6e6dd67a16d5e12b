package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's launcher activity: it shows the Unity player and hands a tapped notification's
 * GameObject, function and param to NotificationsManagerAndroid for GetClickedAction.
 */
public class UnityPlayerActivity extends Activity {

    // The live activity, or null once it is destroyed.
    public static UnityPlayerActivity instance;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        instance = this;
        readClickedAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readClickedAction(intent);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * Sends "GameObject#method#message" to that GameObject's method.
     */
    public void SendDataMessageToUnity(String data) {
        String[] parts = data.split("#", 3);
        UnityPlayer.UnitySendMessage(parts[0], parts[1], parts[2]);
    }

    private void readClickedAction(Intent intent) {
        if (intent.hasExtra("GameObject")) {
            NotificationsManagerAndroid.gameobject = intent.getStringExtra("GameObject");
            NotificationsManagerAndroid.function = intent.getStringExtra("function");
            NotificationsManagerAndroid.parameter = intent.getStringExtra("param");
        }
    }
}
