/*
 * A subclass whose only change from android.os.Handler is the looper picked in its constructor;
 * posting and handleMessage are inherited as they are.
 */
package com.c.ctools;

import android.app.Activity;
import android.os.Looper;

/**
 * A Handler on the main looper, so that results from worker threads reach the UI thread. The
 * Activity is not needed for that (callers hand it before their context is set).
 */
public class Handler extends android.os.Handler
{
	public Handler(Activity activity)
	{
		super(Looper.getMainLooper());
	}
}
