/*
 * Follows the nearby-shops feature from the main screen's broadcast to a shop's detail. A network
 * fix is planted in the shadowed LocationManager, and the broadcast starts RoundShopActivity.
 * Picking an industry fills the list with nearby shops, nearest first, and tapping a row opens
 * ShopDetailActivity with that shop's details. An industry with no nearby shop must empty the list
 * and show the empty-result toast.
 */
package com.syvovan.fairnav.activitys.shop;

import static com.syvovan.fairnav.TestSupport.texts;
import static com.syvovan.fairnav.TestSupport.toastText;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class RoundShopActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void mainScreensNearbyBroadcastListsAnIndustrysShopsNearestFirstAndARowOpensTheShop() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.5900);
		here.setLongitude(114.3000);
		// The provider is enabled and given a last known fix before the broadcast, so a location
		// read at that point gets this position.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		main.sendBroadcast(new Intent(MainActivity.Receiver.BROADCAST_HOME_FUNCTION_ZBFW));
		// peek leaves the intent in place so the get below can still take it.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RoundShopActivity.class.getName(), intent.getComponent().getClassName());
		// Started activities are not launched automatically, so the intent builds
		// RoundShopActivity by hand.
		RoundShopActivity round = Robolectric.buildActivity(RoundShopActivity.class, intent).setup().get();

		// industry 3: 江滩客服中心 about 612 m away, 潮流服饰 about 1.6 km, 光谷数码城 beyond 5 km
		round.findViewById(R.id.img_roundshop_s3).performClick();
		ListView shops = (ListView) round.findViewById(R.id.lv_mapshop_list);
		// Rows arrive asynchronously; waiting for exactly two also proves the far shop is left
		// out.
		waitUntil(() -> shops.getChildCount() == 2);
		assertEquals("江滩客服中心\n距离：\n612米\n", texts(shops.getChildAt(0)));
		assertEquals("潮流服饰", texts(shops.getChildAt(1)).split("\n")[0]);

		// Tapping row 0 must start the detail screen with that shop's title and phone as extras.
		shops.performItemClick(shops.getChildAt(0), 0, 0);
		Intent detail = shadowOf(round).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("江滩客服中心", detail.getStringExtra("title"));
		assertEquals("027-80000001", detail.getStringExtra("phone"));

		// industry 9 has no shop near: the list empties and a toast says so
		round.findViewById(R.id.img_roundshop_s9).performClick();
		waitUntil(() -> shops.getChildCount() == 0);
		// The expected text comes from the ctools empty-result string resource, not a literal, so
		// it follows any change to that resource.
		assertEquals(round.getString(R.string.ctools_web_error_empty), toastText().trim());
	}
}
