/*
 * Sends app logs to android.util.Log under fixed tags, gated by two static switches that start on:
 * error follows errorable; debug, info, verbose and warn follow debugable.
 */
package com.library.log;

public class Log {
	private static boolean debugable = true;

	private static boolean errorable = true;

	public static final void setDebugable(boolean pDebugable) {
		debugable = pDebugable;
	}

	public static final void setErrorable(boolean pErrorable) {
		errorable = pErrorable;
	}

	public static final void debug(CharSequence pContent) {
		if (debugable) {
			// A null pContent throws NullPointerException here, but only while logging is enabled.
			android.util.Log.d("APP.Debug", pContent.toString());
		}
	}

	public static final void error(CharSequence pContent) {
		// Errors have their own switch, so turning debugable off still leaves them logged.
		if (errorable) {
			android.util.Log.e("APP.Error", pContent.toString());
		}
	}

	public static final void info(CharSequence pContent) {
		if (debugable) {
			android.util.Log.i("APP.Info", pContent.toString());
		}
	}


	public static final void verbose(CharSequence pContent) {
		if (debugable) {
			android.util.Log.v("APP.Verbose", pContent.toString());
		}
	}


	public static final void warn(CharSequence pContent) {
		if (debugable) {
			android.util.Log.w("APP.Warn", pContent.toString());
		}
	}
}
