/*
 * Runs three integrity checks on the running app and reports each one to the Unity game object
 * HackDetectionManager through UnityPlayer.UnitySendMessage, with a separate callback for each
 * check. Every check reads the app's own package data through PackageManager, reached from
 * UnityPlayer.currentActivity, so that activity must already be set when a check is called. The
 * methods share no state and can be called in any order, and they return results as Unity messages
 * rather than as return values.
 */
package com.galberix.hacking;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HackManager {

	private static final String LOG_TAG = "[HackDetection]";

    /**
     * Verify if the application was installed by one of trusts sources
     * 
     * @param trustInstalledPackages
     *            packages names comma separated
     */
	public static void CheckPackageInstaller(String trustInstalledPackages) {
		// The split does not trim, so "a, b" yields " b", which never matches an installer name.
		String[] trustPackagesQuery = trustInstalledPackages.split(",");
		List<String> trustPackages = new ArrayList<String>(Arrays.asList(trustPackagesQuery));
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		String packageName = context.getPackageName();
		String installer = null;
		PackageManager packageMgr = context.getPackageManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				installer = packageMgr.getInstallSourceInfo(packageName).getInstallingPackageName();
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(LOG_TAG, "Installer package name not found exception");
			}
		} else {
			installer = packageMgr.getInstallerPackageName(packageName);
		}
		// If the lookup failed or no installer is recorded, installer is null and the message
		// becomes "false###null" through string concatenation.
		if (installer != null && trustPackages.contains(installer)) {
			UnityPlayer.UnitySendMessage("HackDetectionManager", "CheckPackageInstallerCallback", "true###" + installer);
		} else {
			UnityPlayer.UnitySendMessage("HackDetectionManager", "CheckPackageInstallerCallback", "false###" + installer);
		}
	}

    /**
     * Send whether the device is rooted or not
     */
	public static void CheckIfDeviceIsNotRooted() {
		UnityPlayer.UnitySendMessage("HackDetectionManager", "CheckIfDeviceIsNotRootedCallback", RootUtil.isDeviceNotRooted());
	}

    /**
     * Send the application signature in SHA256, or an empty string on failure
     */
	public static void CheckApkSignature() {
		try {
			Activity context = UnityPlayer.currentActivity;
			// GET_SIGNING_CERTIFICATES fills signingInfo, not signatures, and only from API 28 on;
			// older devices know GET_SIGNATURES alone.
			boolean hasSigningInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					hasSigningInfo ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);

			Signature[] signatures = hasSigningInfo ? packageInfo.signingInfo.getApkContentsSigners() : packageInfo.signatures;
			// Only the first signer is hashed, and an empty array throws here, which the catch
			// below reports.
			byte[] cert = signatures[0].toByteArray();

			String res = HashUtil.getSHA(cert, "SHA256");

			UnityPlayer.UnitySendMessage("HackDetectionManager", "CheckApkSignatureCallback", res);
		} catch (Exception e) {
			// Any failure sends an empty string, so the Unity side must treat "" as a failed
			// check.
			UnityPlayer.UnitySendMessage("HackDetectionManager", "CheckApkSignatureCallback", "");
		}
	}
}
