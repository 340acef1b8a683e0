/*
 * Checks the fourth tab of the main screen. Two rows start the password and version screens. Two
 * switches flip the static lock flag of ZdLockService and the push state of JPushInterface. Logout
 * asks for confirmation, then finishes the main screen, starts LoginActivity and drops the stored
 * password. Every test gets a fresh main screen from settingsTab, which waits for the tab's views
 * and empties the queue of started activities first.
 */
package com.syvovan.fairnav.fragments;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.LoginActivity;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.fairnav.activitys.appabout.VersionActivity;
import com.syvovan.fairnav.activitys.passwd.NewPwdActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.sp.ZdLockService;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** The main screen with the settings tab chosen. */
	private MainActivity settingsTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_main_tab_4).performClick();
		// The logout text is taken as the sign that the settings view exists, since the tab switch
		// may complete after the click returns.
		waitUntil(() -> main.findViewById(R.id.tv_text_logout) != null);
		// Drops whatever the main screen started during its own setup, so each later
		// getNextStartedActivity returns only what a click started.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	@Test
	public void opensThePasswordAndVersionScreens() {
		MainActivity main = settingsTab();
		main.findViewById(R.id.layout_mima).performClick();
		assertEquals(NewPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.layout_version).performClick();
		assertEquals(VersionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchesShowAndSetTheLockAndPushStates() {
		// Both states are set to on first, so the first clicks must turn them off whatever an
		// earlier test left behind.
		ZdLockService.setLock_ON_OFF(true);
		JPushInterface.resumePush(RuntimeEnvironment.getApplication());
		MainActivity main = settingsTab();
		main.findViewById(R.id.LockScreen).performClick();
		assertFalse(ZdLockService.getLock_ON_OFF());
		main.findViewById(R.id.jpushSwitch).performClick();
		assertTrue(JPushInterface.isPushStopped(main));

		// A second main screen starts with both states off; one click on each must turn them back
		// on, which shows each switch toggles from the stored state.
		MainActivity again = settingsTab();
		again.findViewById(R.id.LockScreen).performClick();
		assertTrue(ZdLockService.getLock_ON_OFF());
		again.findViewById(R.id.jpushSwitch).performClick();
		assertFalse(JPushInterface.isPushStopped(again));
	}

	@Test
	public void logoutAsksAndThenOpensTheLogin() {
		MainActivity main = settingsTab();
		main.findViewById(R.id.tv_text_logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// The positive button confirms the logout, and finishing happens later, so it is polled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A null read means the passwd entry has been removed from the settings.
		assertNull(FNApplication.getSettings().getString("passwd", null));
	}
}
