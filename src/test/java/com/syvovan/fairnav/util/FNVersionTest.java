/*
 * Checks the update offer the main screen makes at start. Backend.setPhoneVersion sets the version
 * code and flag the backend reports, offered starts a main screen and waits for the update dialog,
 * and press clicks one of its buttons and checks that the dialog closed. For a newer version, the
 * positive button opens the download with ACTION_VIEW. The negative button only closes the dialog,
 * unless the flag is 1, in which case the activity finishes too. The same version shows no dialog.
 */
package com.syvovan.fairnav.util;

import static com.syvovan.fairnav.TestSupport.dialogText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.c.ctools.util.WebService;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FNVersionTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@After
	public void sameVersionAgain() {
		// Version 1 with flag 0 is the state sameVersionShowsNothing relies on, so every test ends
		// by restoring it.
		Backend.setPhoneVersion(1, 0);
	}

	/** Starts the main screen with the stand-in offering vercode and flag; returns it once the 更新 dialog shows. */
	private MainActivity offered(int vercode, int flag) {
		Backend.setPhoneVersion(vercode, flag);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The version check answers asynchronously, so the dialog is polled for before its text is
		// read.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(dialogText().contains("更新\n发现新版本，是否立即更新？\n立即更新\n稍后再说"));
		return activity;
	}

	private static void press(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		// Each button must close the dialog on top of its own action.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newerVersionOffersTheDownload() {
		MainActivity activity = offered(2, 0);
		press(com.c.ctools.R.id.ctools_dialog_positive);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://203.0.113.10/download/zqxh.apk", view.getDataString());
	}

	@Test
	public void laterClosesTheDialogAndWithFlagOneTheApp() {
		MainActivity activity = offered(2, 0);
		press(com.c.ctools.R.id.ctools_dialog_negative);
		assertFalse(activity.isFinishing());

		// A second main screen is offered version 3 with flag 1, and the same negative button now
		// finishes the activity.
		activity = offered(3, 1);
		press(com.c.ctools.R.id.ctools_dialog_negative);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sameVersionShowsNothing() {
		Robolectric.setupActivity(MainActivity.class);
		// every request runs on a thread of its own inside WebService.run: when none is left, all replies are in
		waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(
				stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(WebService.class.getName()))));
		// Replies that came in may still be queued on the main looper, so it is idled before
		// checking that no dialog was made.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
