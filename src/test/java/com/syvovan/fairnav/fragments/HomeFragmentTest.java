/*
 * Tests the home page shown in MainActivity: the fading banner and its tap, the notice ticker, the
 * user's money and point totals, and the five entries of the home list. The money test seeds the
 * backend before the screen opens, so the page reads those totals on load. It registers a user,
 * saves the id and password in the user configs and adds ad awards, all through call, a private
 * copy of the blocking WSUtil helper. Login state is reset after each test because it is static.
 */
package com.syvovan.fairnav.fragments;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.c.ctools.util.WebService;
import com.c.ctools.widget.FadeBanner;
import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.InformationActivity;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.fairnav.activitys.UserRecommend;
import com.syvovan.fairnav.activitys.appabout.AppAboutActivity;
import com.syvovan.fairnav.activitys.appabout.AppHelpListActivity;
import com.syvovan.fairnav.activitys.appabout.SettingMessageActivity;
import com.syvovan.fairnav.activitys.information.InformationDetailActivity;
import com.syvovan.fairnav.activitys.user.UserInformationActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@After
	public void loggedOut() {
		FNApplication.setLogined(false);
	}

	/** One request of the app's own client; its reply. */
	private static String call(Consumer<WSUtil> request) {
		// A one-element array because an anonymous class cannot assign a local; the wait below
		// turns the callback into a return value, with error text returned the same way.
		String[] reply = new String[1];
		request.accept(new WSUtil(RuntimeEnvironment.getApplication(), new WebService.OnGetResultListener() {
			@Override
			public void onWSError(String message) {
				reply[0] = message;
			}

			@Override
			public void onGetResult(String result) {
				reply[0] = result;
			}
		}));
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void bannerShowsTheBannerPicturesAndATapOpensThatItem() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		FadeBanner banner = (FadeBanner) activity.findViewById(R.id.img_homepage_banner);
		// A drawable on the banner's current picture shows that the pictures have loaded.
		waitUntil(() -> banner.getContentView().getDrawable() != null);
		assertEquals(3, banner.getAdapter().getCount());

		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart form a tap, which must open the banner's
		// current item.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// Time on the paused main looper does not pass by itself; advancing it 400 ms runs
		// anything the tap posted with a delay up to that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The item's id, title, time and image address travel as string extras.
		assertEquals("5001", detail.getStringExtra("id"));
		assertEquals("新版上线啦", detail.getStringExtra("title"));
		assertEquals("2024-05-01 09:00:00", detail.getStringExtra("time"));
		assertEquals("http://203.0.113.10/upload/banner/5001.png", detail.getStringExtra("img"));
	}

	@Test
	public void tickerShowsTheNoticeTitlesAndOpensTheNotices() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> text(activity, R.id.tv_zixun).length() > 0);
		// Every notice title is followed by the same run of spaces, so titles appear in order,
		// each with a trailing gap.
		assertEquals("系统维护通知       五一活动开始       ", text(activity, R.id.tv_zixun));
		activity.findViewById(R.id.tv_zixun).performClick();
		assertEquals(InformationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moneyInYuanAndPointsAreTheUsersAwards() throws Exception {
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
		// This Register overload takes three arguments; its reply is a JSON array whose first
		// object holds the new id under the key true.
		String reply = call(ws -> ws.Register(mobile, "123456", mobile));
		String id = new JSONArray(reply).getJSONObject(0).getString("true");
		// Both entries are written because the home page reads this account from the user configs.
		FNApplication.getUserConfigs().edit().putString("username", id).putString("passwd", "123456").commit();
		// Three award calls for the new user; the totals asserted below are what the backend makes
		// of them.
		call(ws -> ws.addAdAwards("6001", "1"));
		call(ws -> ws.addAdAwards("6003", "1"));
		call(ws -> ws.addAdAwards("6001", "2"));

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Points start at 0, so a changed value shows the totals have arrived.
		waitUntil(() -> !text(activity, R.id.home_point_num).equals("0"));
		// Today's values equal the all-time ones because the account has no earlier awards.
		assertEquals("0.13", text(activity, R.id.home_money_teday));
		assertEquals("0.13", text(activity, R.id.home_money_num));
		assertEquals("2", text(activity, R.id.home_point_teday));
		assertEquals("2", text(activity, R.id.home_point_num));
	}

	@Test
	public void theFiveEntriesOpenTheirScreens() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.home_list);
		Class<?>[] targets = { UserInformationActivity.class, UserRecommend.class, AppHelpListActivity.class,
				SettingMessageActivity.class, AppAboutActivity.class };
		// The list must hold exactly as many entries as there are targets.
		assertEquals(targets.length, list.getAdapter().getCount());
		for (int i = 0; i < targets.length; i++) {
			// Each row is built from the adapter and clicked at its own position, and the started
			// screen is checked before the next click, so the order of targets must match the
			// list.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			assertEquals(targets[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
