/*
 * While the service runs, a receiver registered in onCreate opens SpListActivity in a new task
 * each time the screen goes off, as long as the switch stored in the user preferences is on.
 * onDestroy unregisters the receiver.
 */
package com.syvovan.sp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.syvovan.fairnav.application.FNApplication;

/**
 * 锁屏服务：运行期间屏幕关闭且锁屏开关打开时，打开锁屏广告页 SpListActivity
 */
public class ZdLockService extends Service {

	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && getLock_ON_OFF()) {
				Intent lock = new Intent(context, SpListActivity.class);
				// NEW_TASK is needed because the start comes from a receiver's context rather than
				// from an activity.
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lock);
			}
		}
	};

	public static boolean getLock_ON_OFF() {
		// Defaults to on when the key was never written, and needs FNApplication.onCreate to have
		// set up the preferences.
		return FNApplication.getSettings().getBoolean("lock_on_off", true);
	}

	public static void setLock_ON_OFF(boolean on) {
		FNApplication.getSettings().edit().putBoolean("lock_on_off", on).commit();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound: binding gets null.
		return null;
	}
}
