/*
 * Tests the fifth tab of the main screen for a freshly created user. It checks the shown name,
 * which is the nickname or u plus the stored phone number when there is none. It also checks the
 * head picture, the realname written to the settings, the rows that start the message and
 * information screens, the logout that drops the password and switches to the settings tab, and
 * that an error reply to FNUserCenter leaves the stored and shown nickname alone. userTab builds
 * this state and waits until the tab's progress view is gone, the sign that loading ended.
 */
package com.syvovan.fairnav.fragments;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static com.syvovan.fairnav.activitys.user.UserInformationActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.fairnav.activitys.user.UserInformationActivity;
import com.syvovan.fairnav.activitys.user.UserSendedMessageActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.FNUserCenter;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	/** The main screen of a new logged-in user with the user tab (the last one) chosen and loaded. */
	private MainActivity userTab(String nick) {
		// newUser comes from UserInformationActivityTest; the password is stored after it, before
		// the main screen is created.
		newUser(nick);
		FNApplication.getSettings().edit().putString("passwd", "654321").commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_main_tab_5).performClick();
		// The progress view may not exist yet right after the click, so both its presence and its
		// GONE state are polled.
		waitUntil(() -> main.findViewById(R.id.progress_usercenter) != null
				&& main.findViewById(R.id.progress_usercenter).getVisibility() == View.GONE);
		return main;
	}

	@Test
	public void showsTheLoadedUserAndOpensItsScreens() {
		MainActivity main = userTab("昵称");
		TextView name = (TextView) main.findViewById(R.id.tv_usercenter_name);
		ImageView head = (ImageView) main.findViewById(R.id.img_usercenter_headimg);
		assertEquals("昵称", name.getText().toString());
		// Polling for a BitmapDrawable 96 pixels wide waits for the downloaded head picture rather
		// than whatever drawable the view starts with.
		waitUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96);
		// The load also writes the user's realname into the settings.
		assertEquals("用户", FNApplication.getSettings().getString("realname", null));

		main.findViewById(R.id.ll_usercenter_usermessages).performClick();
		assertEquals(UserSendedMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.ll_usercenter_userinfor).performClick();
		assertEquals(UserInformationActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsTheAccountWhenThereIsNoNickname() {
		MainActivity main = userTab(null);
		// With no nickname, the shown name is u followed by the stored phone number.
		assertEquals("u" + FNApplication.getSettings().getString("phonenum", null),
				((TextView) main.findViewById(R.id.tv_usercenter_name)).getText().toString());
	}

	@Test
	public void logoutForgetsThePasswordAndShowsTheSettings() {
		MainActivity main = userTab("昵称");
		main.findViewById(R.id.tv_usercenter_logout).performClick();
		// Logout switches to the settings tab, and that tab's logout text is awaited as the sign.
		waitUntil(() -> main.findViewById(R.id.tv_text_logout) != null);
		assertNull(FNApplication.getSettings().getString("passwd", null));
		assertEquals("设置", ((TextView) main.findViewById(R.id.tv_app_title)).getText().toString());
	}

	@Test
	public void anErrorReplyKeepsTheStoredProfileAndName() {
		MainActivity main = userTab("昵称");
		View parent = main.findViewById(R.id.rl_usercener_userinforparent);
		// A second request for an id that matches no user goes through a new FNUserCenter on the
		// same parent view; the progress view going back to GONE is the only sign it was handled.
		new FNUserCenter(main, parent).get("no-such-user");
		waitUntil(() -> main.findViewById(R.id.progress_usercenter).getVisibility() == View.GONE);
		assertEquals("昵称", FNApplication.getSettings().getString("nickname", null));
		assertEquals("昵称", ((TextView) main.findViewById(R.id.tv_usercenter_name)).getText().toString());
	}
}
