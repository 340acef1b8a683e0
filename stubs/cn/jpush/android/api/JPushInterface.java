/*
 * Stand-in for the push service's Android client, cn.jpush.android.api.JPushInterface (not served by any
 * registry; the push service itself is not rebuilt), written for this project. It keeps the alias and
 * whether push is stopped in the app's own preferences, so that stop and resume are remembered.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static SharedPreferences state(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	/**
	 * Only saves the alias in local preferences; no push server is contacted, unlike the real push
	 * client, which registers the alias with its service.
	 */
	public static void setAlias(Context context, String alias) {
		state(context).edit().putString("alias", alias).commit();
	}

	public static boolean isPushStopped(Context context) {
		return state(context).getBoolean("stopped", false);
	}

	public static void stopPush(Context context) {
		state(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		state(context).edit().putBoolean("stopped", false).commit();
	}
}
