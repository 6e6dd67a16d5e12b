package com.galberix.hacking;

import android.os.Build;

import java.io.File;

public class RootUtil {

	private static final String[] SU_PATHS = {
			"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
			"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

	/**
	 * "true" when the build is not signed with test keys and no su binary or Superuser app is
	 * found, else "false".
	 */
	public static String isDeviceNotRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return "false";
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return "false";
			}
		}
		return "true";
	}
}
