/*
 * Checks the change-password screen in two stages: local checks of the three fields in a fixed
 * order, then a backend check of the old password for a freshly registered user. modify returns
 * the toast each tap produces. The second test opens MainActivity first so that the success path
 * can close it and start the login screen.
 */
package com.syvovan.fairnav.activitys.passwd;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static com.syvovan.fairnav.activitys.user.UserInformationActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.LoginActivity;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class NewPwdActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Fills the three fields, taps 确认修改 and answers the toast that follows. */
	private static String modify(NewPwdActivity activity, String old, String pwd, String pwd2) {
		((EditText) activity.findViewById(R.id.passwdmodify_old)).setText(old);
		((EditText) activity.findViewById(R.id.passwdmodify_new)).setText(pwd);
		((EditText) activity.findViewById(R.id.passwdmodify_new2)).setText(pwd2);
		// Clearing earlier toasts makes the wait below end only on the toast this tap raises, not
		// on one left from a previous call.
		ShadowToast.reset();
		activity.findViewById(R.id.passwdmodify_modify).performClick();
		waitUntil(() -> toastText() != null);
		return toastText().trim();
	}

	@Test
	public void emptyOrDifferingFieldsSaySo() {
		NewPwdActivity activity = Robolectric.setupActivity(NewPwdActivity.class);
		// Each case leaves exactly one field wrong, so together they pin the order of checks: old,
		// new, confirm, then match.
		assertEquals("请填写原密码", modify(activity, "", "a1", "a1"));
		assertEquals("请设置新密码", modify(activity, "654321", "", "a1"));
		assertEquals("请确认新密码", modify(activity, "654321", "a1", ""));
		assertEquals("新密码输入不一致", modify(activity, "654321", "a1", "a2"));
	}

	@Test
	public void wrongOldPasswordFailsAndTheRightOneLeadsToTheLogin() {
		// newUser registers with password 654321 and stores the new id as the user name, which
		// this screen then displays.
		String id = newUser("昵称");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		NewPwdActivity activity = Robolectric.setupActivity(NewPwdActivity.class);
		assertEquals(id, ((TextView) activity.findViewById(R.id.passwdmodify_username)).getText().toString());
		assertEquals("修改失败，请重试", modify(activity, "000000", "abc123", "abc123"));
		// A refusal from the backend keeps the screen open for another try.
		assertFalse(activity.isFinishing());

		assertEquals("修改成功，请重新登录", modify(activity, "654321", "abc123", "abc123"));
		// Success closes both screens, and the main screen is the one that starts LoginActivity.
		waitUntil(() -> activity.isFinishing() && main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
