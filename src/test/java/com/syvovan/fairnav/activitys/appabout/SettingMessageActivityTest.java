/*
 * Checks the feedback form, which sends a type radio button, a title and a text to the backend and
 * gets its reply as an alert dialog. The send helper fills all three fields, submits, and waits
 * for the latest alert because the answer arrives asynchronously. Pressing OK on a success alert
 * closes the screen, while OK on a refusal only dismisses the dialog.
 */
package com.syvovan.fairnav.activitys.appabout;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class SettingMessageActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** Sends the form with this text; the dialog that answers. */
	private static AlertDialog send(SettingMessageActivity activity, String text) {
		// radio1 picks the feedback type; without it the form is refused, as the second test
		// shows.
		activity.findViewById(R.id.radio1).performClick();
		((EditText) activity.findViewById(R.id.editTextTitle)).setText("建议");
		((EditText) activity.findViewById(R.id.editText1)).setText(text);
		activity.findViewById(R.id.button1).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void feedbackIsSentAndOkClosesTheScreen() {
		SettingMessageActivity activity = Robolectric.setupActivity(SettingMessageActivity.class);
		AlertDialog dialog = send(activity, "希望增加夜间模式");
		assertEquals("提交成功！", shadowOf(dialog).getMessage().toString());
		// Idling the main looper lets the neutral button's click run before the dialog and
		// activity state are read.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackWithoutAChosenTypeIsRefused() {
		SettingMessageActivity activity = Robolectric.setupActivity(SettingMessageActivity.class);
		((EditText) activity.findViewById(R.id.editText1)).setText("希望增加夜间模式");
		activity.findViewById(R.id.button1).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("留言类型不可为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void emptyTextIsRefused() {
		SettingMessageActivity activity = Robolectric.setupActivity(SettingMessageActivity.class);
		// The type and title are set but the text is empty, which gives the empty-content alert.
		AlertDialog dialog = send(activity, "");
		assertEquals("留言内容不可为空", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// A refusal leaves the form open for another try.
		assertFalse(activity.isFinishing());
	}
}
