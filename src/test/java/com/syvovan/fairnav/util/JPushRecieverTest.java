/*
 * Broadcasts an opened-notification intent carrying a JSON extra. It checks that the app's
 * receiver starts MainActivity with the clear-top and new-task flags and passes the extra through
 * unchanged.
 */
package com.syvovan.fairnav.util;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.syvovan.fairnav.activitys.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class JPushRecieverTest {
	@Test
	public void openedNotificationOpensTheMainScreenWithItsExtras() {
		Application app = RuntimeEnvironment.getApplication();
		// No receiver is built here; the broadcast reaches whichever one the app registered for
		// this action.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"id\":\"5201\"}"));
		// Delivery is asynchronous, so the start is awaited with peek before the intent is taken.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Only those two bits are masked out, so other flags the receiver adds don't affect the
		// check; new-task is needed for a start made from a context that is not an activity.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
				main.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
		assertEquals("{\"id\":\"5201\"}", main.getStringExtra(JPushInterface.EXTRA_EXTRA));
	}
}
