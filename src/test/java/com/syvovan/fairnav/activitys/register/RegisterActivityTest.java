/*
 * Exercises the account registration screen: a full valid registration, the refusal messages in
 * the order the screen checks them, the show-password toggle and the agreement link. commit taps
 * submit and waits for one exact toast. A step that produces any other message therefore never
 * satisfies its wait.
 */
package com.syvovan.fairnav.activitys.register;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.zqxh.R;

/** Register with a user name (register.RegisterActivity, AgreementActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static void type(RegisterActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void commit(RegisterActivity a, String expectedToast) {
		a.findViewById(R.id.tv_register_commit).performClick();
		// Waiting for the exact text matters because the same activity is committed repeatedly,
		// and an earlier toast may still be the current one.
		waitUntil(() -> toastText() != null && expectedToast.equals(toastText().trim()));
	}

	@Test
	public void accountPasswordAndMobileRegisterTheUser() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		String mobile = "177" + String.format("%08d", System.nanoTime() % 100000000L);
		// The account is the mobile with a u prefix, so it is as unique as the mobile.
		type(activity, R.id.et_register_username, "u" + mobile);
		type(activity, R.id.et_register_passwd, "pw1234");
		type(activity, R.id.et_register_phone, mobile);
		// The agreement box must be ticked; without it the commit stops at the agreement message,
		// as the next test shows.
		activity.findViewById(R.id.cb_register_readagreement).performClick();
		commit(activity, "注册成功");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingOrWrongFieldsAndATakenAccountAreRefused() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		commit(activity, "请填写帐号");
		type(activity, R.id.et_register_username, "xiaoming");
		commit(activity, "请填写密码");
		type(activity, R.id.et_register_passwd, "pw1234");
		// Eleven digits alone are not enough: this number fails the mobile check.
		type(activity, R.id.et_register_phone, "12345678901");
		commit(activity, "请填写正确的手机号码");
		type(activity, R.id.et_register_phone, "139" + String.format("%08d", System.nanoTime() % 100000000L));
		commit(activity, "请阅读并同意注册协议");
		activity.findViewById(R.id.cb_register_readagreement).performClick();
		// All fields are valid by now, so the only refusal left is the account name, which the
		// backend already holds.
		commit(activity, "该帐号已存在");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void showPasswordTogglesAndTheLinkOpensTheAgreement() {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		EditText passwd = (EditText) activity.findViewById(R.id.et_register_passwd);
		// The password starts masked. Each tap of the checkbox swaps the transformation method, so
		// two taps return it to masked.
		assertTrue(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		activity.findViewById(R.id.cb_register_showpasswd).performClick();
		assertFalse(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		activity.findViewById(R.id.cb_register_showpasswd).performClick();
		assertTrue(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);

		activity.findViewById(R.id.tv_register_agreement).performClick();
		// Robolectric does not launch started activities itself, so the intent the link started is
		// used to build AgreementActivity by hand.
		AgreementActivity agreement = Robolectric
				.buildActivity(AgreementActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		TextView content = (TextView) agreement.findViewById(R.id.tv_agreement_content);
		// The agreement text arrives after setup, hence the wait before its opening words are
		// checked.
		waitUntil(() -> content.getText().toString().startsWith("用户注册协议"));
		assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.tv_app_title)).getText().toString());
	}
}
