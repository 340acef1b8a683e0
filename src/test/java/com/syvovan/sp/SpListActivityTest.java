/*
 * Tests the lock screen SpListActivity: its clock and date, its ad list, the money and point
 * figures of the ad shown, the effect of sliding the handle into the right or left zone, and that
 * unlocking credits the ad's figures to the home screen. lockScreen sets storage to mounted,
 * fetches the chosen pictures, sets the user and clears the cached ad list, then waits until the
 * fetched list is stored and shown. The first screen lists only ads whose pictures are cached, so
 * one cached picture gives one row. Touch helpers send motion events at a fixed height near the
 * bottom of the lock view.
 */
package com.syvovan.sp;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import com.c.ctools.util.WebService;
import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.fairnav.activitys.information.InformationDetailWebViewActivity;
import com.syvovan.fairnav.activitys.information.InformationUrlActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.MD5;
import com.syvovan.fairnav.util.SPInformation;
import com.syvovan.fairnav.util.SyncImageLoader;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class SpListActivityTest {
	/**
	 * The ids of every ad the tests expect; allPictures waits for all of them.
	 */
	private static final String[] ADS = { "6001", "6002", "6003", "6004", "6005", "6006" };

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** The download threads a lock screen starts end before the next test's storage is set up. */
	@After
	public void picturesDownloaded() {
		waitUntil(() -> allPictures());
	}

	/**
	 * Expected cache file of an ad's picture: the storage root, SdCard_save and the MD5 of the
	 * ad's picture address.
	 */
	private static File picture(String ad) {
		return new File(Environment.getExternalStorageDirectory() + FNApplication.SdCard_save
				+ MD5.getMD5("http://203.0.113.10/upload/ad/" + ad + ".png") + ".png");
	}

	private static boolean allPictures() {
		for (String ad : ADS)
			if (!picture(ad).exists())
				return false;
		return true;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The lock screen of user (null: nobody logged in) with those pictures cached too, once the
	 * stand-in's ads came (no ad list cached before, so that list is the only one shown).
	 */
	private static SpListActivity lockScreen(String user, String... cached) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Fetching through getHttpBitmap caches the picture, so only the listed ads have one when
		// the screen starts.
		for (String ad : cached)
			SyncImageLoader.getHttpBitmap("http://203.0.113.10/upload/ad/" + ad + ".png", FNApplication.SdCard_save);
		// Removing SPJSON leaves the screen only the list fetched now; a null user removes the
		// username entry, meaning nobody is logged in.
		FNApplication.getSettings().edit().putString("username", user).remove("SPJSON").commit();
		SpListActivity activity = Robolectric.setupActivity(SpListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Waits for both the stored ad list and at least one shown row, since the list arrives
		// from the network after setup.
		waitUntil(() -> !FNApplication.getSettings().getString("SPJSON", "").isEmpty() && list.getChildCount() > 0);
		return activity;
	}

	/** Drags the handle from the bottom middle to x and lets go. */
	private static void slide(Activity activity, int x) {
		View lock = activity.findViewById(R.id.FxView);
		// Every touch uses a height 32 pixels above the bottom of the lock view, where the handle
		// is grabbed.
		int y = lock.getHeight() - 32;
		long t = SystemClock.uptimeMillis();
		// Down at the horizontal middle, one move straight to x, and up there, all with one
		// timestamp.
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lock.getWidth() / 2, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs whatever finish or start the release posted before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View lock, int action, int x) {
		long t = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, lock.getHeight() - 32, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lock screens whose clock thread still runs. */
	private static long clocks() {
		// Counts live threads whose stack text contains SpListActivity.run, the clock loop of a
		// lock screen; matching on the stack needs no handle to the thread.
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.toString(s).contains("SpListActivity.run")).count();
	}

	private static void slideRight(Activity activity) {
		// 20 pixels in from the right edge lands in the right zone.
		slide(activity, activity.findViewById(R.id.FxView).getWidth() - 20);
	}

	private static void slideLeft(Activity activity) {
		// 20 pixels from the left edge lands in the left zone.
		slide(activity, 20);
	}

	@Test
	public void showsClockAndAdsWithCachedPicturesAndFetchesTheMissingOnes() {
		Calendar now = Calendar.getInstance();
		// Robolectric's device clock (android.text.format.Time) starts in 1970; Calendar reads the JVM's.
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
		SpListActivity activity = lockScreen("10001", "6001");
		waitUntil(() -> text(activity, R.id.date).length() > 0);
		assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
				text(activity, R.id.time));
		// The month is Calendar.MONTH plus 1 because Calendar counts from 0; the weekday is taken
		// from the seven-character string at DAY_OF_WEEK minus 1, with Sunday as 1, so a Wednesday
		// (4) gives index 3.
		assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日 星期"
				+ "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1), text(activity, R.id.date));
		// Only 6001 is cached, so exactly one ad is listed.
		assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		// Ad 6001's money and points show because a user is logged in.
		assertEquals("+5", text(activity, R.id.textLmoney));
		assertEquals("+2", text(activity, R.id.textRpoint));

		// Back, then Home, is pressed; the lock screen must stay up after both.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertFalse(activity.isFinishing());

		// Once all six pictures are cached, a new screen lists all six ads right at create.
		waitUntil(() -> allPictures());
		// The clock thread count taken before the new screen lets the test see its thread start
		// and then stop after destroy.
		long before = clocks();
		ActivityController<SpListActivity> next = Robolectric.buildActivity(SpListActivity.class).create();
		assertEquals(6, ((ListView) next.get().findViewById(R.id.list)).getAdapter().getCount());
		waitUntil(() -> clocks() > before);
		next.destroy();
		waitUntil(() -> clocks() == before);
	}

	@Test
	public void moneyAndPointsAreBlankWhereTheAdHidesThemOrNobodyIsLoggedIn() {
		SpListActivity activity = lockScreen("10001", "6005");
		// Ad 6005 hides its money figure, so only its points show.
		assertEquals("", text(activity, R.id.textLmoney));
		assertEquals("+4", text(activity, R.id.textRpoint));

		// With nobody logged in, both figures are blank whatever the ad.
		SpListActivity loggedOut = lockScreen(null);
		assertEquals("", text(loggedOut, R.id.textLmoney));
		assertEquals("", text(loggedOut, R.id.textRpoint));
	}

	@Test
	public void theStartingAdIsAlwaysOneOfTheList() {
		SpListActivity activity = lockScreen(null, "6001");
		SPInformation ads = new SPInformation(activity, (ListView) activity.findViewById(R.id.list));
		for (int i = 0; i < 30; i++) {
			// ADID is static; blanking it before each of the 30 calls checks that show sets it
			// every time, and with one listed ad it must pick 6001.
			SPInformation.ADID = "";
			ads.show();
			assertEquals("6001", SPInformation.ADID);
		}
	}

	@Test
	public void rightZoneUnlocksAndClosesTheLockScreen() {
		SpListActivity activity = lockScreen(null, "6001");
		slideRight(activity);
		// The right zone only finishes the screen and starts nothing.
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void leftZoneOpensTheAdsPage() {
		SpListActivity activity = lockScreen(null, "6001");
		slideLeft(activity);
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationDetailWebViewActivity.class.getName(), next.getComponent().getClassName());

		// The detail page is built from the started intent and must show the ad's title, time and
		// body.
		InformationDetailWebViewActivity page = Robolectric.buildActivity(InformationDetailWebViewActivity.class, next).setup().get();
		assertEquals("优惠活动详情", text(page, R.id.tv_app_title));
		assertEquals("精选好物", text(page, R.id.tv_information_detail_title));
		assertEquals("2024-05-01 12:00:00", text(page, R.id.tv_information_detail_time));
		WebView web = (WebView) page.findViewById(R.id.WebBrowser);
		// The body is loaded with loadDataWithBaseURL once the content arrives, so it is polled.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>精选好物，限时特价。</p>"));

		View lock = activity.findViewById(R.id.FxView);
		// A press and release at the middle with no move must start nothing further.
		touch(lock, MotionEvent.ACTION_DOWN, lock.getWidth() / 2);
		touch(lock, MotionEvent.ACTION_UP, lock.getWidth() / 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutTheSdkSettingTheHandleFollowsTheFingerAndComesBack() {
		// The SDK entry is removed before the screen starts, so the handle follows the finger.
		FNApplication.getSettings().edit().remove("SDK").commit();
		ViewGroup lock = (ViewGroup) lockScreen(null, "6001").findViewById(R.id.FxView);
		View handle = lock.getChildAt(1);
		int x = lock.getWidth() / 2;
		touch(lock, MotionEvent.ACTION_DOWN, x);
		touch(lock, MotionEvent.ACTION_MOVE, x + 12);
		// After a 12-pixel move, the handle's centre sits 12 pixels right of where the touch
		// began.
		assertEquals(x + 12, (handle.getLeft() + handle.getRight()) / 2);
		touch(lock, MotionEvent.ACTION_UP, x + 12);
		// On release the handle's centre returns to the middle, with no scroll offset left.
		assertEquals(x, (handle.getLeft() + handle.getRight()) / 2);
		assertEquals(0, handle.getScrollX());
	}

	@Test
	public void leftZoneOnAnAddressAdOpensThatAddress() {
		SpListActivity activity = lockScreen(null, "6004");
		// Ad 6004 carries an address, so the left zone opens InformationUrlActivity, which loads
		// that address.
		slideLeft(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationUrlActivity.class.getName(), next.getComponent().getClassName());

		InformationUrlActivity page = Robolectric.buildActivity(InformationUrlActivity.class, next).setup().get();
		assertEquals("生活服务", text(page, R.id.tv_app_title));
		assertEquals("http://203.0.113.10/huodong/6004.html",
				shadowOf((WebView) page.findViewById(R.id.WebBrowser)).getLastLoadedUrl());
	}

	@Test
	public void unlockingPaysTheAdsMoneyOrPointsIntoTheHomeScreensFigures() throws Exception {
		// 139 followed by nanoTime modulo 100000000 padded to eight digits, so nanoTime ending in
		// 12345678 gives 13912345678; each run registers a fresh user.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		// A one-element array lets the anonymous listener store the reply in a local the test can
		// read.
		String[] reply = new String[1];
		new WSUtil(Robolectric.setupActivity(Activity.class), new WebService.OnGetResultListener() {
			public void onGetResult(String result) {
				reply[0] = result;
			}

			public void onWSError(String message) {
			}
		}).Register(mobile, "123456", mobile);
		waitUntil(() -> reply[0] != null);
		// The new user's id is the value under the key true in the reply's first object.
		String user = new JSONArray(reply[0]).getJSONObject(0).getString("true");

		// The first screen lists only 6001; after the slide, all pictures are awaited so the
		// second screen lists all six.
		slideLeft(lockScreen(user, "6001"));
		waitUntil(() -> allPictures());
		SpListActivity second = lockScreen(user);
		ListView list = (ListView) second.findViewById(R.id.list);
		// Selects the row whose item map has id 6001 so that ad is the one shown, then waits for
		// its figures before unlocking.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("6001".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("id")))
				list.setSelection(i);
		waitUntil(() -> "+5".equals(text(second, R.id.textLmoney)) && "+2".equals(text(second, R.id.textRpoint)));
		slideRight(second);

		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> {
			if ("0.05".equals(text(home.get(), R.id.home_money_num)) && "2".equals(text(home.get(), R.id.home_point_num)))
				return true;
			// Each retry pauses and resumes the home screen so it asks again, until the unlock has
			// been counted.
			home.pause().resume(); // back on the home screen, which asks for the figures again
			return false;
		});
		// The user was created in this test, so today's figures must equal the totals.
		assertEquals("0.05", text(home.get(), R.id.home_money_teday));
		assertEquals("2", text(home.get(), R.id.home_point_teday));
	}
}
