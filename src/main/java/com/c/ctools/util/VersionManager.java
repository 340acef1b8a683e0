/*
 * Each getter does a fresh package lookup for the app's own package and reads one field of the
 * result.
 */
package com.c.ctools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's versionCode and versionName, from the package info.
 */
public class VersionManager {
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup yields a blank PackageInfo, so callers get versionCode 0 and
			// versionName null instead of an exception.
			return new PackageInfo();
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}
}
