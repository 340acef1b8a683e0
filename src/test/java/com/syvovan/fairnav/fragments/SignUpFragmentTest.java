/*
 * Writes a today figure into the settings and removes the history figure, then hosts
 * SignUpFragment. It checks the title and that both figures appear behind the currency prefix,
 * with the missing one shown as 0.
 */
package com.syvovan.fairnav.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {
	@Test
	public void showsTodaysAndAllEarningsOfTheSettingsWithZeroWhereUnset() {
		// The settings are written before the fragment is hosted because the figures asserted
		// below are read from them.
		FNApplication.getSettings().edit().putString("G_TODAY", "12.5").remove("G_HISTORY").commit();
		FragmentActivity activity = ShopListFragmentTest.host(new SignUpFragment());
		assertEquals("我的", ((TextView) activity.findViewById(R.id.tv_app_title)).getText().toString());
		assertEquals("￥  12.5", ((TextView) activity.findViewById(R.id.today)).getText().toString());
		assertEquals("￥  0", ((TextView) activity.findViewById(R.id.history)).getText().toString());
	}
}
