/*
 * Under Robolectric, checks that opening MainActivity starts ZdLockService and that, once that
 * service runs, a screen-off broadcast opens SpListActivity. It then checks that clicking the
 * LockScreen switch on the fourth main tab stops a later screen-off from opening anything. The
 * backend is started once for the class, before any activity is set up.
 */
package com.syvovan.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class ZdLockServiceTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/**
	 * Idling the main looper makes the broadcast reach its receivers before the started activity
	 * is read. The result is the next activity started since the last read or clear, or null when
	 * none was started.
	 */
	private static Intent screenOff(Application app) {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensTheLockScreenUntilTheSettingsSwitchTurnsItOff() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(ZdLockService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the service intent that MainActivity asked for, so the service
		// is built and started by hand from that intent (flags 0, start id 1) so that it can react
		// to screen-off.
		Robolectric.buildService(ZdLockService.class, service).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(SpListActivity.class.getName(), screenOff(app).getComponent().getClassName());

		main.findViewById(R.id.ll_main_tab_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.LockScreen).performClick();
		// Clearing the queue stops an activity started earlier, such as by the tab or switch
		// clicks, from being taken as the reply to the next screen-off.
		shadowOf(app).clearNextStartedActivities();
		assertNull(screenOff(app));
	}
}
