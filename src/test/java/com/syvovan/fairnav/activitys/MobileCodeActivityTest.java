/*
 * Walks through registration by SMS code. MobileCodeActivity takes the mobile and asks the backend
 * for a code, AuthcodeActivity compares what the user types with the code carried in its intent,
 * and RegisterActivity sets the password and registers. Each screen is built from the intent the
 * previous one started, so the chain follows the real navigation. Server replies arrive
 * asynchronously as alert dialogs, which waitForAlert waits for by title or message.
 */
package com.syvovan.fairnav.activitys;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.register.AgreementActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.config.Config;
import com.syvovan.zqxh.R;

/** Register by SMS code (MobileCodeActivity, AuthcodeActivity, RegisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class MobileCodeActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Before
	public void noCountdown() {
		// Config.REGESIT_SECOND is a static value shared across the run, so it is set before every
		// test rather than inherited from an earlier one.
		Config.REGESIT_SECOND = 0;
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for an alert dialog whose title or message is text. */
	private static void waitForAlert(String text) {
		waitUntil(() -> {
			// String.valueOf turns a missing title or message into "null" instead of throwing, so
			// either one may be absent.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && (text.equals(String.valueOf(shadowOf(d).getTitle()))
					|| text.equals(String.valueOf(shadowOf(d).getMessage())));
		});
	}

	@Test
	public void codeThenPasswordRegistersTheMobileAndOpensTheMainScreen() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.registerbtn).performClick();
		MobileCodeActivity mobileCode = Robolectric
				.buildActivity(MobileCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Worked example: if System.nanoTime() leaves a remainder of 345678, it is padded to
		// 00345678, giving the 11-digit 17700345678; a fresh mobile per run keeps registration
		// from hitting an existing account.
		String phone = "177" + String.format("%08d", System.nanoTime() % 100000000L);
		type(mobileCode, R.id.editText1, phone);
		mobileCode.findViewById(R.id.button1).performClick();
		waitForAlert("验证码已发送");
		// Pressing the neutral button of the sent-code alert is what moves on to the code screen;
		// idling the looper lets that start be recorded.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent toAuth = shadowOf(mobileCode).getNextStartedActivity();
		AuthcodeActivity authcode = Robolectric.buildActivity(AuthcodeActivity.class, toAuth).setup().get();
		assertEquals("验证短信已发送到：" + phone, ((android.widget.TextView) authcode.findViewById(R.id.textView1)).getText().toString());
		// The code is taken from the intent extra that AuthcodeActivity receives, so no real SMS
		// is needed.
		type(authcode, R.id.editText1, toAuth.getStringExtra("code"));
		authcode.findViewById(R.id.submit_btn).performClick();

		RegisterActivity register = Robolectric
				.buildActivity(RegisterActivity.class, shadowOf(authcode).getNextStartedActivity()).setup().get();
		// The password is derived from the mobile so the stored value can be checked exactly
		// below.
		type(register, R.id.dlma_edit, "pw" + phone);
		type(register, R.id.redlma_edit, "pw" + phone);
		register.findViewById(R.id.submit_btn).performClick();
		waitUntil(register::isFinishing);
		SharedPreferences settings = FNApplication.getSettings();
		// Registration stores the mobile, the password and an account username in the shared
		// settings.
		assertEquals(phone, settings.getString("phone", null));
		assertEquals("pw" + phone, settings.getString("passwd", null));
		assertNotNull(settings.getString("username", null));
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// SPJSON appears only after the screen has finished, so it is awaited last rather than
		// asserted.
		waitUntil(() -> settings.getString("SPJSON", null) != null);
	}

	@Test
	public void badMobileOrWrongCodeIsRefused() {
		MobileCodeActivity mobileCode = Robolectric.setupActivity(MobileCodeActivity.class);
		// Ten digits is refused for its length at once, so the toast is checked without waiting.
		type(mobileCode, R.id.editText1, "1380013800");
		mobileCode.findViewById(R.id.button1).performClick();
		assertEquals("手机号码应该为11位数字", toastText().trim());
		// Eleven digits passes the length check but is still refused as an invalid mobile.
		type(mobileCode, R.id.editText1, "12345678901");
		mobileCode.findViewById(R.id.button1).performClick();
		assertEquals("无效的手机号", toastText().trim());

		Intent intent = new Intent().putExtra("code", "123456").putExtra("phone", "13912345678");
		// The expected code is given directly in the intent; typing a different one must produce
		// the mismatch toast and start nothing.
		AuthcodeActivity authcode = Robolectric.buildActivity(AuthcodeActivity.class, intent).setup().get();
		type(authcode, R.id.editText1, "654321");
		authcode.findViewById(R.id.submit_btn).performClick();
		assertEquals("验证码不符", toastText().trim());
		assertNull(shadowOf(authcode).getNextStartedActivity());
	}

	@Test
	public void refusedPasswordsAndKnownMobileShowTheirAlerts() {
		Intent intent = new Intent().putExtra("phone", "13800138000");
		// A known mobile is passed in so that the last password check reaches the existing-mobile
		// reply.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		// The agreement link opens AgreementActivity, and getNextStartedActivity consumes that
		// record.
		register.findViewById(R.id.agree).performClick();
		assertEquals(AgreementActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// The first submit has both password fields empty.
		register.findViewById(R.id.submit_btn).performClick();
		waitForAlert("密码不可为空");
		type(register, R.id.dlma_edit, "one111");
		type(register, R.id.redlma_edit, "two222");
		register.findViewById(R.id.submit_btn).performClick();
		waitForAlert("密码与确认密码不一致");
		type(register, R.id.redlma_edit, "one111");
		register.findViewById(R.id.submit_btn).performClick();
		waitForAlert("手机号码已经存在");
		((CheckBox) register.findViewById(R.id.checkBox1)).setChecked(false);
		register.findViewById(R.id.submit_btn).performClick();
		waitForAlert("请阅读注册协议");
		// None of the refused submits started an activity, because the agreement start was already
		// taken off the queue above.
		assertNull(shadowOf(register).getNextStartedActivity());
	}
}
