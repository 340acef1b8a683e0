/*
 * Covers sign-up by name and mobile with an SMS code confirmed in a dialog: asking for a code,
 * entering a wrong one and then the right one, and a code request that cannot reach the backend.
 * An accepted code leads to several effects. User name and password are saved in the user configs,
 * the app is marked logged in, and a login broadcast goes out. The login flag lives statically on
 * FNApplication, so it is reset around every test.
 */
package com.syvovan.fairnav.activitys.register;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

/** Sign up (SignUpActivity and its code dialog). */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/**
	 * Running both before and after each test keeps a login made by one test from reaching the
	 * next through the static flag.
	 */
	@Before
	@After
	public void loggedOut() {
		FNApplication.setLogined(false);
	}

	private static void waitForToast(String text) {
		waitUntil(() -> toastText() != null && text.equals(toastText().trim()));
	}

	/** Types name and mobile, commits, asks for a code; returns the code dialog. */
	private static Dialog askCode(SignUpActivity activity, String name, String mobile) {
		((EditText) activity.findViewById(R.id.et_signupactivity_name)).setText(name);
		((EditText) activity.findViewById(R.id.et_signupactivity_phone)).setText(mobile);
		activity.findViewById(R.id.tv_signupactivity_commit).performClick();
		// The commit tap opens the code dialog, taken here as the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_signupauthdialog_getauth).performClick();
		waitForToast("短信已发送，请查收");
		return dialog;
	}

	/** The code the SMS brought (the stand-in sends none; the screen keeps what the service answered). */
	private static String sentCode(SignUpActivity activity) throws Exception {
		// Reads the activity's private AuthCode field by reflection; the name must match that
		// field exactly or getDeclaredField throws.
		Field f = SignUpActivity.class.getDeclaredField("AuthCode");
		f.setAccessible(true);
		return (String) f.get(activity);
	}

	private static void enterCode(Dialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.et_signupauthdialog_authcode)).setText(code);
		dialog.findViewById(R.id.tv_signupauthdialog_commit).performClick();
	}

	@Test
	public void nameMobileAndCodeRegisterAndLogTheUserIn() throws Exception {
		SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		Dialog dialog = askCode(activity, "张三", mobile);
		String listed = ((TextView) dialog.findViewById(R.id.tv_signupauthdialog_content)).getText().toString();
		// The dialog lists the entered details before the code is confirmed; the unit line is
		// empty because none was entered.
		assertTrue(listed, listed.startsWith("姓名 : 张三\n手机 : " + mobile + "\n单位 : \n"));
		enterCode(dialog, sentCode(activity));
		waitUntil(activity::isFinishing);
		SharedPreferences settings = FNApplication.getUserConfigs();
		assertEquals(mobile, settings.getString("username", null));
		// This sign-up path stores 888888 as the saved password.
		assertEquals("888888", settings.getString("passwd", null));
		assertTrue(FNApplication.isLogined());
		// The first broadcast sent through the application must be the login result.
		Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.syvovan.fairnav.util.FNLogin.onGetResult", broadcast.getAction());
	}

	@Test
	public void codeThatCannotBeAskedForLetsTheScreenGo() {
		SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
		((EditText) activity.findViewById(R.id.et_signupactivity_name)).setText("王五");
		((EditText) activity.findViewById(R.id.et_signupactivity_phone)).setText("17012345678");
		activity.findViewById(R.id.tv_signupactivity_commit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With the backend unreachable the code request fails; the test only waits for some toast
		// to appear.
		TestSupport.offline(() -> {
			dialog.findViewById(R.id.tv_signupauthdialog_getauth).performClick();
			waitUntil(() -> toastText() != null);
		});
		// After the failure the latest dialog is no longer showing, so the screen is not left
		// blocked.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongCodeIsRefusedAndARegisteredMobileIsTakenAsIs() throws Exception {
		SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
		Dialog dialog = askCode(activity, "李红", "13900139000");
		enterCode(dialog, "x");
		assertEquals("验证码错误", toastText().trim());
		// A wrong code also clears the input field.
		assertEquals("", ((EditText) dialog.findViewById(R.id.et_signupauthdialog_authcode)).getText().toString());
		enterCode(dialog, sentCode(activity));
		waitUntil(activity::isFinishing);
		// This fixed mobile may already be registered from earlier runs; sign-up still succeeds
		// and keeps it as the user name.
		assertEquals("13900139000", FNApplication.getUserConfigs().getString("username", null));
		assertTrue(FNApplication.isLogined());
	}
}
