package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Before
    public void startGame() {
        Host.startGame();
    }

    @Test
    public void playStoreReferrerIsDecodedSentAndStored() {
        Host.putPlayStore("utm_source%3Dgoogle%26utm_medium%3Dcpc");
        InstallReferrer.GetInstallReferrer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("FirebaseManager.SetIsInstallReferrerCompleted(utm_source=google&utm_medium=cpc)"), Host.sentToUnity());
        // The decoded referrer is also kept under "InstallReferrerResponse" in the player-prefs
        // file.
        assertEquals("utm_source=google&utm_medium=cpc", Host.app().getSharedPreferences(
                Host.app().getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).getString("InstallReferrerResponse", null));
    }

    @Test
    public void missingReferrerStillCompletes() {
        // A null referrer still completes, reporting unknown_response_code.
        Host.putPlayStore(null);
        InstallReferrer.GetInstallReferrer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("FirebaseManager.SetIsInstallReferrerCompleted(unknown_response_code)"), Host.sentToUnity());
    }

    @Test
    public void withoutPlayStoreFeatureIsNotSupported() {
        // Without putPlayStore no referrer service resolves, so the reply is
        // FEATURE_NOT_SUPPORTED.
        InstallReferrer.GetInstallReferrer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("FirebaseManager.SetIsInstallReferrerCompleted(FEATURE_NOT_SUPPORTED)"), Host.sentToUnity());
    }
}
