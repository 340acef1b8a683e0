/*
 * Checks the referral screen, which shows the current user's referral code and earnings and shares
 * them as text. Users are created and modified through the newUser and call helpers of
 * UserInformationActivityTest. The open helper waits until the share button is visible before
 * reading any figures.
 */
package com.syvovan.fairnav.activitys;

import static com.syvovan.fairnav.TestSupport.waitUntil;
import static com.syvovan.fairnav.activitys.user.UserInformationActivityTest.call;
import static com.syvovan.fairnav.activitys.user.UserInformationActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class UserRecommendTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private UserRecommend open() {
		UserRecommend activity = Robolectric.setupActivity(UserRecommend.class);
		waitUntil(() -> activity.findViewById(R.id.btn_sure).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static String text(UserRecommend activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void countsTheReferralsOfTheCodeAndSharesIt() {
		String inviter = newUser("昵称");
		UserRecommend before = open();
		// The code comes from a brand-new user with no referrals, whose two amounts both start at
		// zero.
		String code = text(before, R.id.tv_tjcode);
		assertEquals("0.0元", text(before, R.id.tv_recommendmoney));
		assertEquals("0.0元", text(before, R.id.tv_totalremoney));

		String friend = newUser("昵称");
		// The friend's profile is modified with the inviter's code as the last argument, which
		// counts as one referral.
		call(ws -> ws.sendUserInfoModify(friend, null, null, null, null, null, null, code));
		// The stored username is set back to the inviter so the reopened screen reports the
		// inviter's figures.
		FNApplication.getSettings().edit().putString("username", inviter).commit();
		UserRecommend after = open();
		assertEquals(code, text(after, R.id.tv_tjcode));
		// One referral raises both the referral amount and the total from 0.0 to 1.0.
		assertEquals("1.0元", text(after, R.id.tv_recommendmoney));
		assertEquals("1.0元", text(after, R.id.tv_totalremoney));

		after.findViewById(R.id.btn_sure).performClick();
		Intent chooser = shadowOf(after).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in its EXTRA_INTENT.
		Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		String shared = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains(code) && shared.contains("1.0元"));
	}
}
