/*
 * Checks the version screen, which shows the installed version and asks the backend for the phone
 * version when tapped. The backend's version is changed through Backend.setPhoneVersion and
 * restored in a finally block, so a failed assert cannot leave the newer version in place for
 * other tests.
 */
package com.syvovan.fairnav.activitys.appabout;

import static com.syvovan.fairnav.TestSupport.dialogText;
import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void showsTheVersionAndChecksForANewerOne() {
		VersionActivity activity = Robolectric.setupActivity(VersionActivity.class);
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version_content)).getText().toString());
		TextView check = (TextView) activity.findViewById(R.id.tv_version_check);
		check.performClick();
		// With the backend at 1.0, the check ends in a toast and the check label reads as it did
		// before.
		waitUntil(() -> toastText() != null);
		assertEquals("没有发现新版本", toastText().trim());
		assertEquals("检查更新", check.getText().toString());

		Backend.setPhoneVersion(2, 0);
		try {
			check.performClick();
			// A newer backend version shows a dialog instead of a toast, and the dialog text
			// doubles as the failure message.
			waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			assertTrue(dialogText(), dialogText().contains("发现新版本，是否立即更新？"));
		} finally {
			Backend.setPhoneVersion(1, 0);
		}
	}
}
