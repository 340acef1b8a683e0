/*
 * Checks the main screen's bottom tabs, how it reacts to broadcasts and how it handles the back
 * key. The start helper clears the login flag, writes a stored user and an optional password into
 * FNApplication's user configs, and builds a fresh MainActivity. The After hook clears the flag
 * again so the next test does not start logged in. Fragment switches and broadcasts only become
 * visible after the main looper is idled, which shown and back do before anything is read.
 */
package com.syvovan.fairnav.activitys;

import static com.syvovan.fairnav.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The tab, icon and label ids line up by index; IMAGES has only three entries, so the last
	 * tab's icon is never checked.
	 */
	private static final int[] TABS = { R.id.ll_main_tab_1, R.id.ll_main_tab_3, R.id.ll_main_tab_4, R.id.ll_main_tab_5 };
	private static final int[] IMAGES = { R.id.img_main_tab_1, R.id.img_main_tab_3, R.id.img_main_tab_4 };
	private static final int[] NAMES = { R.id.tv_main_tab_1, R.id.tv_main_tab_3, R.id.tv_main_tab_4, R.id.tv_main_tab_5 };

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private MainActivity start(String passwd) {
		FNApplication.setLogined(false);
		// Passing null for passwd removes that key, since SharedPreferences treats a null string
		// as a removal; the user is then stored without a password.
		FNApplication.getUserConfigs().edit().putString("username", "10001").putString("passwd", passwd).commit();
		return Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void loggedOut() {
		FNApplication.setLogined(false);
	}

	/** The title of the fragment that the main screen shows. */
	private static String shown(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// The title is looked up inside the fragment container, so it names the page currently
		// shown there.
		return ((TextView) activity.findViewById(R.id.fl_main_fragments).findViewById(R.id.tv_app_title)).getText().toString();
	}

	private static void back(MainActivity activity) {
		// Only the key-down event is sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsShowTheirPagesAndMarkTheChosenOne() {
		MainActivity activity = start(null);
		// Index 3, the last tab, also shows the settings title, because start(null) leaves no
		// stored password.
		String[] titles = { "点钱", "点钱商城", "设置", "设置" };
		for (int i = 0; i < TABS.length; i++) {
			activity.findViewById(TABS[i]).performClick();
			assertEquals(titles[i], shown(activity));
			for (int j = 0; j < TABS.length; j++) {
				// The chosen tab is disabled and all the others are enabled; for example, with i =
				// 1 only TABS[1] reports false.
				assertEquals(i != j, activity.findViewById(TABS[j]).isEnabled());
				if (j < IMAGES.length) {
					assertEquals(i != j, activity.findViewById(IMAGES[j]).isEnabled());
				}
				// The chosen tab's label is red and the rest use the gray icon color.
				int color = activity.getResources().getColor(i == j ? R.color.c_red : R.color.c_gray_icon);
				assertEquals(color, ((TextView) activity.findViewById(NAMES[j])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void loggedInUserGetsTheUserCentreOnTheFourthTabAlsoAfterTheLoginBroadcast() {
		// With a stored password, the last tab opens the user centre page.
		MainActivity activity = start("123456");
		activity.findViewById(R.id.ll_main_tab_5).performClick();
		assertEquals("用户中心", shown(activity));

		activity = start(null);
		activity.findViewById(R.id.ll_main_tab_5).performClick();
		assertEquals("设置", shown(activity));
		// The login broadcast alone is enough to turn the settings page on that tab into the user
		// centre.
		activity.sendBroadcast(new Intent(MainActivity.Receiver.BROADCAST_LOGIN));
		assertEquals("用户中心", shown(activity));
	}

	@Test
	public void mapAndListButtonsKeepTheMallPage() {
		MainActivity activity = start(null);
		// Neither the map-button broadcast nor the list-button broadcast moves the screen off the
		// mall page.
		activity.sendBroadcast(new Intent(MainActivity.Receiver.BROADCAST_MAPINSIDEBTN));
		assertEquals("点钱商城", shown(activity));
		activity.sendBroadcast(new Intent(MainActivity.Receiver.BROADCAST_SHOPLISTBTN));
		assertEquals("点钱商城", shown(activity));
	}

	@Test
	@Config(shadows = TestSupport.RealSleep.class)
	public void backGoesHomeThenAsksThenCloses() {
		MainActivity activity = start(null);
		// From this tab, the first back returns to the first page, the second back only shows a
		// toast, and the third finishes the screen.
		activity.findViewById(R.id.ll_main_tab_3).performClick();
		back(activity);
		assertEquals("点钱", shown(activity));
		assertFalse(activity.isFinishing());
		back(activity);
		assertEquals("再按一次退出程序", toastText().trim());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}
}
