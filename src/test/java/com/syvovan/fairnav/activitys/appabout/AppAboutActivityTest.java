/*
 * Checks the about and support screens, each of which fills a text view with content and turns one
 * phone number in it into a link.
 */
package com.syvovan.fairnav.activitys.appabout;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {
	/** Waits for the screen's text; checks its title, its first line and its one phone link. */
	private static void shows(Activity activity, int content, String title, String firstLine) {
		TextView text = (TextView) activity.findViewById(content);
		// The content may be set after setup returns, so the check waits until there is any text.
		waitUntil(() -> text.length() > 0);
		assertEquals(title, ((TextView) activity.findViewById(R.id.tv_app_title)).getText().toString());
		// Only the text up to the first newline is compared.
		assertEquals(firstLine, text.getText().toString().split("\n")[0]);
		// Exactly one link is expected, and it must be a tel: link.
		assertEquals(1, text.getUrls().length);
		assertEquals("tel:4000000000", text.getUrls()[0].getURL());
	}

	@Test
	public void aboutAndSupportShowTheirTextsWithPhoneLinks() {
		shows(Robolectric.setupActivity(AppAboutActivity.class), R.id.tv_app_information_content, "关于点钱", "关于我们");
		shows(Robolectric.setupActivity(SupportActivity.class), R.id.tv_app_support_content, "技术支持", "技术支持");
	}
}
