/*
 * Checks that the main screen's shop broadcast opens the detail of one fixed shop, that every text
 * in the window matches the backend record, and that the logo loads. It also checks that the title
 * bar's right button opens BDMapActivity with the shop's coordinates and address.
 */
package com.syvovan.fairnav.activitys.shop;

import static com.syvovan.fairnav.TestSupport.texts;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.library.bdmap.MarkMapAddressActivity;
import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.MainActivity;
import com.syvovan.fairnav.activitys.map.BDMapActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void mainScreensShopBroadcastShowsShop3255AndItsMapButtonOpensTheMapThere() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.sendBroadcast(new Intent(MainActivity.Receiver.BROADCAST_HOME_FUNCTION_ZHJS));
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
		// One joined string of the whole window's texts, so both the content and its order are
		// pinned at once.
		assertEquals("商家详情\n江滩客服中心\n地址：\n武汉市江岸区中山大道100号\n电话：\n027-80000001\n商家简介\n为会员答疑解惑\n",
				texts(detail.getWindow().getDecorView()));
		ImageView logo = (ImageView) detail.findViewById(R.id.img_shop_detail_image);
		// The logo loads asynchronously, so the test waits until the image view has a drawable.
		waitUntil(() -> logo.getDrawable() != null);

		detail.findViewById(R.id.img_app_rightbtn).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(BDMapActivity.class.getName(), map.getComponent().getClassName());
		// The coordinates travel as int extras; the default 0 makes a missing extra fail the
		// check.
		assertEquals(30592800, map.getIntExtra(MarkMapAddressActivity.KEY_LATITUDEE6, 0));
		assertEquals(114305500, map.getIntExtra(MarkMapAddressActivity.KEY_LONGITUDEE6, 0));
		assertEquals("武汉市江岸区中山大道100号", map.getStringExtra(MarkMapAddressActivity.KEY_ADDRESS));
	}
}
