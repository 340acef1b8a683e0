/*
 * Checks the notice detail screen, which takes an id, title, image URL and time from its intent.
 * It shows the title and time at once, then loads the content text and image asynchronously. Its
 * share link starts a chooser around an ACTION_SEND intent whose text begins with the title.
 */
package com.syvovan.fairnav.activitys.information;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static String text(InformationDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void noticeShowsItsContentAndSharesItsTitle() {
		Intent intent = new Intent().putExtra("id", "5201").putExtra("title", "五一活动开始")
				.putExtra("img", "http://203.0.113.10/upload/notice/5201.png").putExtra("time", "2024-05-01 08:00:00");
		// The title and time come straight from the extras, so they are checked without waiting.
		InformationDetailActivity activity = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
		assertEquals("五一活动开始", text(activity, R.id.tv_information_detail_title));
		assertEquals("2024-05-01 08:00:00", text(activity, R.id.tv_information_detail_time));
		// The content is fetched for the given id and set later, so the test waits for non-empty
		// text before comparing it.
		waitUntil(() -> text(activity, R.id.tv_information_detail_content).length() > 0);
		assertEquals("五一期间奖励翻倍。", text(activity, R.id.tv_information_detail_content).trim());
		// The test only proves that the image loaded; it does not compare the image.
		waitUntil(() -> ((ImageView) activity.findViewById(R.id.img_information_detail_image)).getDrawable() != null);

		activity.findViewById(R.id.tv_information_detail_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the title line is checked, and whatever follows the newline is not.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("五一活动开始\n"));
	}
}
