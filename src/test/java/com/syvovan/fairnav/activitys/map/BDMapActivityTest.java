/*
 * Checks the map screen, which shows a marked address and draws routes to it. The device location
 * is faked through the shadowed LocationManager, the marker arrives in the intent in E6 units, and
 * each of the three ways is picked from the nav menu in turn. The first map overlay shows which
 * state the map is in: it is the marker overlay while only the address is shown, and a different
 * overlay while a route result is open.
 */
package com.syvovan.fairnav.activitys.map;

import static com.syvovan.fairnav.TestSupport.texts;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.library.bdmap.MarkMapAddressActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class BDMapActivityTest {
	@Test
	public void markerAddressThenEachWayListsItsRouteFromTheDeviceAndExitPutsTheMarkerBack() {
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5900);
		here.setLongitude(114.3000);
		here.setTime(System.currentTimeMillis());
		// GPS is enabled and given a last known fix, so the route can start from the device
		// position.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Intent intent = new Intent(app, BDMapActivity.class);
		// E6 values are degrees times one million, so 30592800 is 30.5928° and 114305500 is
		// 114.3055°, close to the device fix.
		intent.putExtra(MarkMapAddressActivity.KEY_LATITUDEE6, 30592800);
		intent.putExtra(MarkMapAddressActivity.KEY_LONGITUDEE6, 114305500);
		intent.putExtra(MarkMapAddressActivity.KEY_ADDRESS, "武汉市江岸区中山大道100号");
		BDMapActivity map = Robolectric.buildActivity(BDMapActivity.class, intent).setup().get();
		// The whole window's text is just the screen title and the address, each on its own line.
		assertEquals("地图导航\n武汉市江岸区中山大道100号\n", texts(map.getWindow().getDecorView()));
		assertTrue(map.getMapView().getOverlays().get(0) instanceof ItemizedOverlay);

		String[] ways = { "步行", "驾车", "乘车" };
		int[] buttons = { R.id.bdmap_markmapaddress_tv_bywalk, R.id.bdmap_markmapaddress_tv_bydrive,
				R.id.bdmap_markmapaddress_tv_bybus };
		for (int i = 0; i < ways.length; i++) {
			// The menu is opened again on every pass and must be visible before a way is picked.
			map.findViewById(R.id.bdmap_markmapaddress_img_nav).performClick();
			assertEquals(View.VISIBLE, map.findViewById(R.id.bdmap_markmapaddress_tr_menu).getVisibility());
			map.findViewById(buttons[i]).performClick();
			// The test waits for both the result panel and a re-enabled nav button before reading
			// the route.
			waitUntil(() -> map.findViewById(R.id.bdmap_navresult_ll_rescontent) != null
					&& map.findViewById(R.id.bdmap_markmapaddress_img_nav).isEnabled());
			assertEquals(ways[i] + "从起点到终点，全程约612米\n", texts(map.findViewById(R.id.bdmap_navresult_ll_rescontent)));
			// While a route is shown, the marker overlay is no longer first.
			assertFalse(map.getMapView().getOverlays().get(0) instanceof ItemizedOverlay);
		}

		// Exit removes the result panel and puts the marker overlay back in first place.
		map.findViewById(R.id.bdmap_navresult_img_exit).performClick();
		assertNull(map.findViewById(R.id.bdmap_navresult_ll_rescontent));
		assertTrue(map.getMapView().getOverlays().get(0) instanceof ItemizedOverlay);
	}
}
