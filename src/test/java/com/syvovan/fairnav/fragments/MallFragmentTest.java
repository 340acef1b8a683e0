/*
 * Drives the main screen to its third tab and clicks the picture there. It then builds
 * MallInfoActivity from the intent that click started, and checks the title, the picture resource
 * and that the left title button finishes the screen.
 */
package com.syvovan.fairnav.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.fairnav.activitys.MallInfoActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void thePictureOpensTheMallInformation() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_main_tab_3).performClick();
		// Runs every task the tab click queued on the main looper, so the tab's views are in place
		// before imageView1 is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.imageView1).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MallInfoActivity.class.getName(), next.getComponent().getClassName());

		// The info screen is built from the captured intent itself, so it sees exactly the extras
		// the click put there.
		MallInfoActivity info = Robolectric.buildActivity(MallInfoActivity.class, next).setup().get();
		assertEquals("商城加盟", ((TextView) info.findViewById(R.id.tv_app_title)).getText().toString());
		// The page is the first child of the content frame, and its second child (index 1) is
		// taken as the picture, so this check depends on that layout order.
		ViewGroup page = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.dqmall, shadowOf(((ImageView) page.getChildAt(1)).getDrawable()).getCreatedFromResId());
		info.findViewById(R.id.img_app_leftbtn).performClick();
		assertTrue(info.isFinishing());
	}
}
