/*
 * Shows the home screen by starting the main home-category activity.
 */
package com.c.ctools.util;

import android.app.Activity;
import android.content.Intent;

public class Desktop {
	
	/**
	 * 返回系统桌面
	 * @param activity
	 */
	public static void BackToDesktop(Activity activity) {
		Intent backtodesk = new Intent(Intent.ACTION_MAIN);
		// Starts home in its own task rather than on top of the caller's.
		backtodesk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		backtodesk.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(backtodesk);
	}
}
