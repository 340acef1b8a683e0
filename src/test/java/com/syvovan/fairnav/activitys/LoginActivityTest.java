/*
 * Drives the login screen through Robolectric against the test backend, which is started once per
 * class through TestSupport. Each test builds a LoginActivity, then uses the login helper to type
 * a mobile and password and click the button. Because the reply arrives asynchronously, the test
 * then waits for the screen to finish or for a toast. Results are read from FNApplication's shared
 * settings, from its login flag and from the next started activity recorded by the shadow.
 */
package com.syvovan.fairnav.activitys;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/**
	 * Returns right after the click, so callers must wait for the outcome themselves.
	 */
	private LoginActivity login(String mobile, String passwd) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_username)).setText(mobile);
		((EditText) activity.findViewById(R.id.login_passwd)).setText(passwd);
		activity.findViewById(R.id.login_loginbtn).performClick();
		return activity;
	}

	@Test
	public void knownMobileAndPasswordStoresTheUserAndOpensTheMainScreenLoggedInEvenUnremembered() {
		// Both the login flag and the lockpasswd setting are cleared first, so the asserts below
		// reflect this login alone and no password is remembered.
		FNApplication.setLogined(false);
		FNApplication.getSettings().edit().putBoolean("lockpasswd", false).commit();
		LoginActivity activity = login("13800138000", "123456");
		waitUntil(() -> activity.isFinishing());
		// The stored username is the account id, not the mobile that was typed.
		assertEquals("10001", FNApplication.getSettings().getString("username", null));
		assertNull(FNApplication.getSettings().getString("passwd", null));
		assertTrue(FNApplication.isLogined());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void autoLoginTickedLogsInByItselfOnTheNextStart() {
		// The auto-login box is ticked on a separate instance that is then finished; the second
		// instance below can only log in by itself if that choice outlived the first screen.
		LoginActivity first = Robolectric.setupActivity(LoginActivity.class);
		first.findViewById(R.id.login_autologin).performClick();
		first.finish();
		LoginActivity activity = login("13800138000", "123456");
		waitUntil(() -> activity.isFinishing());

		LoginActivity second = Robolectric.setupActivity(LoginActivity.class);
		// Nothing is typed or clicked here, so the new screen must finish on its own.
		waitUntil(() -> second.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordSaysSoAndStartsNothing() {
		LoginActivity activity = login("13800138000", "wrong");
		// Wrong credentials only produce a toast, so the test waits for any toast text before
		// comparing it.
		waitUntil(() -> toastText() != null);
		assertEquals("帐号或密码不正确", toastText().trim());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
