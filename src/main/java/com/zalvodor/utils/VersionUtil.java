/*
 * Reads this app's own PackageInfo on each call and returns its version code or name.
 */
package com.zalvodor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 本应用的版本号与版本名
 */
public class VersionUtil {

	private static PackageInfo info(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			// The app's own package is always installed, so the checked exception is rethrown
			// unchecked rather than handled.
			throw new RuntimeException(e);
		}
	}

	public static int getVerCode(Context context) {
		return info(context).versionCode;
	}

	public static String getVerName(Context context) {
		return info(context).versionName;
	}
}
