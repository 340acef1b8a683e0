/*
 * Drives the three-screen password reset against the test backend. A user is registered directly
 * through WSUtils. FindPasswdActivity is then made to send a code, refuse a wrong one, accept the
 * real one and take a new password. Finally LoginActivity must accept the new password. One
 * activity instance carries all three steps, and each waitUntil holds the next step back until the
 * view it needs exists.
 */
package com.syvovan.fairnav.activitys.passwd;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.LoginActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

/** Reset the password in three steps (FindPasswdActivity with MAuth, CodeAuth, NewPwd). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = TestSupport.RealSleep.class)
public class FindPasswdActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void codeForTheUserNameThenNewPasswordResetsIt() {
		// Gives each run a fresh 11-digit mobile so runs rarely reuse an account. If nanoTime ends
		// in 67890123, the remainder 67890123 is padded to eight digits and gives 13967890123.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		WSUtils ws = new WSUtils(Config.Method.regUser_NAMESPACE, Config.Method.regUser_METHOD_NAME, Config.Server.regUserURL);
		ws.addElements("pwd", "old111");
		ws.addElements("pwd_cfm", "old111");
		ws.addElements("mobile", mobile);
		ws.addElements("client", "1019");
		ws.addElements("is_agree", "1");
		// The account must exist before its password can be reset; the reply is only checked for
		// containing true.
		assertTrue(ws.getRemoteInfo(ws.getElement()).contains("true"));

		FindPasswdActivity activity = Robolectric.setupActivity(FindPasswdActivity.class);
		type(activity, R.id.et_findpasswd_mauth_username, mobile);
		activity.findViewById(R.id.tv_findpasswd_mauth_get).performClick();
		// The code field turning non-null is how the test sees that the code step has replaced the
		// user-name step.
		waitUntil(() -> activity.findViewById(R.id.et_findpasswd_codeauth_code) != null);
		assertEquals("短信已发送，请注意查收", toastText().trim());
		type(activity, R.id.et_findpasswd_codeauth_code, "x");
		activity.findViewById(R.id.tv_findpasswd_codeauth_auth).performClick();
		// A wrong code is refused with a toast, and the same code field is refilled below.
		assertEquals("验证码错误", toastText().trim());
		// The right code is read from the application object, which keeps the codes issued for
		// recovery; the test takes the first entry of that list.
		type(activity, R.id.et_findpasswd_codeauth_code, ((FNApplication) activity.getApplication()).getFindPwdAuthCode().get(0));
		activity.findViewById(R.id.tv_findpasswd_codeauth_auth).performClick();
		waitUntil(() -> activity.findViewById(R.id.et_findpasswd_newpwd_pwd) != null);
		type(activity, R.id.et_findpasswd_newpwd_pwd, "new222");
		activity.findViewById(R.id.tv_findpasswd_newpwd_commit).performClick();
		// Committing the new password finishes the activity, and only then is the success toast
		// checked.
		waitUntil(activity::isFinishing);
		assertEquals("重置成功", toastText().trim());

		// Logging in with the new password must close the login screen, which proves the reset
		// reached the backend.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_username, mobile);
		type(login, R.id.login_passwd, "new222");
		login.findViewById(R.id.login_loginbtn).performClick();
		waitUntil(login::isFinishing);
	}
}
