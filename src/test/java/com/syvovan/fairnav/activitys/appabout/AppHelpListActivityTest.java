/*
 * Checks the help list, whose rows expand on the first tap to show a fetched answer and collapse
 * on the next tap. Rows are read through the adapter with a fresh view each time, so the text
 * reflects the adapter's current state rather than a recycled view.
 */
package com.syvovan.fairnav.activitys.appabout;

import static com.syvovan.fairnav.TestSupport.texts;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class AppHelpListActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** What row i shows. */
	private static String row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	private static void tap(ListView list, int i) {
		// Both the position and the id are passed as i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	@Test
	public void aTapOpensTheAnswerOnceFetchedAndASecondTapClosesIt() {
		AppHelpListActivity activity = Robolectric.setupActivity(AppHelpListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_help_list);
		waitUntil(() -> list.getAdapter() != null);
		// There are three questions, and a collapsed row is the bullet, the question and a
		// newline.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("●  如何赚钱\n", row(list, 0));
		assertEquals("●  忘记密码怎么办\n", row(list, 2));

		tap(list, 0);
		// A collapsed row 0 is 8 characters long (bullet, two spaces, a four-character question
		// and a newline), so a length above 8 means the answer was appended; the dialog must also
		// be closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && row(list, 0).length() > 8);
		assertEquals("●  如何赚钱\n向左滑动查看广告得现金，向右滑动解锁得积分。\n\n\n", row(list, 0));
		tap(list, 0);
		assertEquals("●  如何赚钱\n", row(list, 0));
		// The dialogs shown so far are counted to prove that the next expansion reuses the fetched
		// answer without showing another dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		tap(list, 0);
		assertEquals("●  如何赚钱\n向左滑动查看广告得现金，向右滑动解锁得积分。\n\n\n", row(list, 0));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
