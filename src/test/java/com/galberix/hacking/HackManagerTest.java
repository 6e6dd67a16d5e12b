/*
 * Checks through Robolectric the three hack-detection calls and the exact messages each sends to
 * Unity's HackDetectionManager, in call order, before and after Host records a Play Store install
 * with a signing certificate.
 */
package com.galberix.hacking;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HackManagerTest {

    @Before
    public void startGame() {
        Host.startGame();
    }

    @Test
    public void installerMustBeRecordedAndTrusted() {
        // No install source is recorded yet, so the expected reply is false with null after the
        // "###" separator.
        HackManager.CheckPackageInstaller("com.android.vending");
        Host.installFromPlayStore("abc".getBytes());
        // The argument is a comma-separated list; the recorded installer is in it, so the reply is
        // true with that installer.
        HackManager.CheckPackageInstaller("com.android.vending,com.google.android.feedback");
        // An installer missing from the list gives false, still naming the recorded installer.
        HackManager.CheckPackageInstaller("com.amazon.venezia");
        assertEquals(List.of("HackDetectionManager.CheckPackageInstallerCallback(false###null)",
                "HackDetectionManager.CheckPackageInstallerCallback(true###com.android.vending)",
                "HackDetectionManager.CheckPackageInstallerCallback(false###com.android.vending)"), Host.sentToUnity());
    }

    @Test
    public void testKeysMeanRooted() {
        HackManager.CheckIfDeviceIsNotRooted();
        // RootUtil treats any tags containing "test-keys" as rooted, so this second call reports
        // false.
        ShadowBuild.setTags("release-keys,test-keys");
        HackManager.CheckIfDeviceIsNotRooted();
        assertEquals(List.of("HackDetectionManager.CheckIfDeviceIsNotRootedCallback(true)",
                "HackDetectionManager.CheckIfDeviceIsNotRootedCallback(false)"), Host.sentToUnity());
    }

    @Test
    public void signatureIsSha256OfTheCertificateOrEmpty() {
        // No signing info is set yet, so the expected message is empty; after the install it is
        // the lower-case hex SHA-256 of the certificate bytes.
        HackManager.CheckApkSignature();
        Host.installFromPlayStore("abc".getBytes());
        HackManager.CheckApkSignature();
        assertEquals(List.of("HackDetectionManager.CheckApkSignatureCallback()",
                "HackDetectionManager.CheckApkSignatureCallback(ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad)"), Host.sentToUnity());
    }
}
