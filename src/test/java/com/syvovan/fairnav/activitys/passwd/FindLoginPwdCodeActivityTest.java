/*
 * Walks through recovering a login password. FindLoginPwdCodeActivity takes the mobile and
 * requests an SMS code, then passes the mobile as the uid extra to FindLoginPwdActivity, which
 * sets the new password on the backend. Accounts are created directly with WSUtils, and logins go
 * through LoginActivity to prove which password the backend now accepts. Checks that need no
 * server show their toast at once and are read without waiting, while backend replies are awaited
 * with waitForToast.
 */
package com.syvovan.fairnav.activitys.passwd;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.LoginActivity;
import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

/** Recover the login password by SMS code (FindLoginPwdCodeActivity, FindLoginPwdActivity). */
@RunWith(RobolectricTestRunner.class)
public class FindLoginPwdCodeActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Before
	public void noCountdown() {
		// Config.FIND_LOGIN_SECOND is static, so it is set before every test.
		Config.FIND_LOGIN_SECOND = 0;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) {
		// Waits for this exact trimmed text rather than any toast, so an earlier toast cannot
		// satisfy the wait.
		waitUntil(() -> toastText() != null && text.equals(toastText().trim()));
	}

	/** A new user registered with this password; returns the mobile. */
	private static String newUser(String passwd) {
		// Worked example: a nanoTime remainder of 42 is padded to 00000042, giving 13900000042, an
		// 11-digit mobile that is new on each run.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		WSUtils ws = new WSUtils(Config.Method.regUser_NAMESPACE, Config.Method.regUser_METHOD_NAME, Config.Server.regUserURL);
		ws.addElements("pwd", passwd);
		ws.addElements("pwd_cfm", passwd);
		ws.addElements("mobile", mobile);
		ws.addElements("client", "1019");
		ws.addElements("is_agree", "1");
		// The registration reply must contain "true", or the test fails before the mobile is used.
		assertTrue(ws.getRemoteInfo(ws.getElement()).contains("true"));
		return mobile;
	}

	private static LoginActivity login(String mobile, String passwd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, mobile);
		type(login, R.id.login_passwd, passwd);
		login.findViewById(R.id.login_loginbtn).performClick();
		return login;
	}

	@Test
	public void codeThenNewPasswordReplacesTheLoginPassword() {
		String mobile = newUser("old111");
		LoginActivity start = Robolectric.setupActivity(LoginActivity.class);
		start.findViewById(R.id.findpwdbtn).performClick();
		FindLoginPwdCodeActivity codeScreen = Robolectric
				.buildActivity(FindLoginPwdCodeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		type(codeScreen, R.id.findLoginPwd_uid, mobile);
		codeScreen.findViewById(R.id.findLoginPwd_getMsg).performClick();
		waitForToast("验证码已发送,注意查收");
		// The screen keeps the sent code in its code field, and the test types that value back in.
		type(codeScreen, R.id.findLoginPwd_msg, codeScreen.code);
		codeScreen.findViewById(R.id.findLoginPwd_okButton).performClick();

		Intent next = shadowOf(codeScreen).getNextStartedActivity();
		// The mobile is passed on as the uid extra.
		assertEquals(mobile, next.getStringExtra("uid"));
		FindLoginPwdActivity pwdScreen = Robolectric.buildActivity(FindLoginPwdActivity.class, next).setup().get();
		type(pwdScreen, R.id.findloginpwd_newpwd, "new222");
		type(pwdScreen, R.id.findloginpwd_aginpwd, "new222");
		pwdScreen.findViewById(R.id.findloginpwd_findButton).performClick();
		// A finished screen marks success, and the success toast is read afterwards.
		waitUntil(pwdScreen::isFinishing);
		assertEquals("新密码设置成功", toastText().trim());

		// The old password must now be refused, and the new one must be accepted and finish the
		// login screen.
		login(mobile, "old111");
		waitForToast("帐号或密码不正确");
		LoginActivity withNew = login(mobile, "new222");
		waitUntil(withNew::isFinishing);
	}

	@Test
	public void missingMobileUnknownUserAndDifferingPasswordsAreRefused() {
		FindLoginPwdCodeActivity codeScreen = Robolectric.setupActivity(FindLoginPwdCodeActivity.class);
		// An empty mobile is refused at once, so the toast is read without waiting.
		codeScreen.findViewById(R.id.findLoginPwd_getMsg).performClick();
		assertEquals("请输入手机号", toastText().trim());

		// A random 150-prefixed mobile, built the same way as above, that no account uses.
		Intent unknown = new Intent().putExtra("uid", "150" + String.format("%08d", System.nanoTime() % 100000000L));
		FindLoginPwdActivity pwdScreen = Robolectric.buildActivity(FindLoginPwdActivity.class, unknown).setup().get();
		// Empty password fields are refused before the backend is asked.
		pwdScreen.findViewById(R.id.findloginpwd_findButton).performClick();
		assertEquals("请输入密码", toastText().trim());
		type(pwdScreen, R.id.findloginpwd_newpwd, "new222");
		type(pwdScreen, R.id.findloginpwd_aginpwd, "new222");
		pwdScreen.findViewById(R.id.findloginpwd_findButton).performClick();
		// Matching passwords reach the backend, which replies that the user does not exist.
		waitForToast("不存在该用户");

		Intent known = new Intent().putExtra("uid", "13800138000");
		pwdScreen = Robolectric.buildActivity(FindLoginPwdActivity.class, known).setup().get();
		type(pwdScreen, R.id.findloginpwd_newpwd, "new222");
		// The two passwords differ, so the mismatch toast is expected, awaited here with
		// waitForToast.
		type(pwdScreen, R.id.findloginpwd_aginpwd, "new333");
		pwdScreen.findViewById(R.id.findloginpwd_findButton).performClick();
		waitForToast("新密码和确认密码不一致");
	}
}
