/*
 * Runs InformationActivity against the test backend, started once for the class. The tests check
 * the notice list, one row's fields and image, and the detail screen a tap opens. They also check
 * the toast shown for a class with no items.
 */
package com.syvovan.fairnav.activitys;

import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.information.InformationDetailActivity;
import com.syvovan.fairnav.util.FNInformation;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void noticesAreListedAndARowOpensItsNotice() {
		InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_information_list);
		// Waiting for a non-null adapter is how the test knows the first load has finished.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is built straight from the adapter rather than taken from the list on screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("系统维护通知", text(row, R.id.tv_information_list_title));
		assertEquals("2024-04-28 08:00:00", text(row, R.id.tv_information_list_time));
		ImageView picture = (ImageView) row.findViewById(R.id.img_infromation_list_image);
		// The picture arrives after the row is built, so it is waited for separately.
		waitUntil(() -> picture.getDrawable() != null);

		// performItemClick goes through the list's item click listener, and the intent it starts
		// is then read from the shadow.
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5202", detail.getStringExtra("id"));
		assertEquals("系统维护通知", detail.getStringExtra("title"));
		assertEquals("http://203.0.113.10/upload/notice/5202.png", detail.getStringExtra("img"));
	}

	@Test
	public void aClassWithoutItemsSaysSo() {
		InformationActivity activity = Robolectric.setupActivity(InformationActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_information_list);
		waitUntil(() -> list.getAdapter() != null);
		// A fresh FNInformation reloads the same list for a class that has no items in the
		// backend.
		new FNInformation(activity, list).get("1093");
		waitUntil(() -> toastText() != null);
		assertEquals("没有符合条件的数据", toastText().trim());
		// The test expects the earlier adapter to be removed when nothing is found.
		assertNull(list.getAdapter());
	}
}
