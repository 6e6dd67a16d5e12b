/*
 * Asks the install referrer service for the string the app was installed with, and reports the
 * outcome to the Unity side. The connection is asynchronous: startConnection returns at once, and
 * the listener later gets a response code. On OK the listener reads and URL-decodes the referrer,
 * saves it under InstallReferrerResponse in the package's .v2.playerprefs shared preferences, and
 * sends it to SetIsInstallReferrerCompleted on FirebaseManager. Each outcome sends exactly one
 * such message, with a status word instead of the referrer on failure, and ends the connection.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class InstallReferrer {

    /**
     * Static so the anonymous listener can reach the client it was built from; each call replaces
     * it with a new client.
     */
    private static InstallReferrerClient  referrerClient;

    public static void GetInstallReferrer(){

        // Requires UnityPlayer.currentActivity to be set; the application context builds the
        // client and later, in the callback, opens the preferences file.
        final Context context = UnityPlayer.currentActivity.getApplicationContext();
        referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        Log.d("Unity", "InstallReferrerResponse OK");
                        try {
                            // Both reads sit inside the try because getInstallReferrer can throw
                            // RemoteException when the service link fails after setup.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();

                            Log.d("Unity", "InstallReferrerResponse referrerUrl " + referrerUrl);

                            try {
                                // Referrer strings arrive URL-encoded; for example
                                // utm_source%3Dads%26utm_medium%3Dcpc becomes
                                // utm_source=ads&utm_medium=cpc. If decoding throws, the undecoded
                                // string is still stored and sent.
                                referrerUrl = URLDecoder.decode(referrerUrl, StandardCharsets.UTF_8.name());
                            }
                            catch(UnsupportedEncodingException e) {
                                Log.d("Unity", "InstallReferrerResponse UnsupportedEncodingException " + e.getLocalizedMessage());
                            }
                            // Same file name scheme NotificationsManagerAndroid uses for its
                            // notification flags, for example com.example.game.v2.playerprefs.
                            String sharedPrefsFile = context.getPackageName() + ".v2.playerprefs";

                            final SharedPreferences prefs = context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = prefs.edit();
                            mEditor.putString("InstallReferrerResponse", referrerUrl);
                            mEditor.apply();

                            UnityPlayer.UnitySendMessage("FirebaseManager", "SetIsInstallReferrerCompleted", referrerUrl);
                        }
                        catch(RemoteException e) {
                            Log.d("Unity", "InstallReferrerResponse RemoteException " + e.getLocalizedMessage());
                            // A RemoteException reuses the SERVICE_UNAVAILABLE word, and any other
                            // exception uses unknown_response_code, so the receiver cannot tell
                            // these apart from the matching response codes.
                            UnityPlayer.UnitySendMessage("FirebaseManager", "SetIsInstallReferrerCompleted", "SERVICE_UNAVAILABLE");
                        } catch (Exception e) {
                            Log.d("Unity", "InstallReferrerResponse Exception " + e.getLocalizedMessage());
                            UnityPlayer.UnitySendMessage("FirebaseManager", "SetIsInstallReferrerCompleted", "unknown_response_code");
                        } finally {
                            // Runs after success and after either catch, so every path of the OK
                            // case closes the connection.
                            referrerClient.endConnection();
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        Log.d("Unity", "InstallReferrerResponse FEATURE_NOT_SUPPORTED");
                        UnityPlayer.UnitySendMessage("FirebaseManager", "SetIsInstallReferrerCompleted", "FEATURE_NOT_SUPPORTED");
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        Log.d("Unity", "InstallReferrerResponse SERVICE_UNAVAILABLE");
                        UnityPlayer.UnitySendMessage("FirebaseManager", "SetIsInstallReferrerCompleted", "SERVICE_UNAVAILABLE");
                        referrerClient.endConnection();
                        break;
                    default:
                        Log.d("Unity", "InstallReferrerResponse unknown responseCode");
                        UnityPlayer.UnitySendMessage("FirebaseManager", "SetIsInstallReferrerCompleted", "unknown_response_code");
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
