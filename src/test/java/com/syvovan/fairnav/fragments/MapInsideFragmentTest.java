/*
 * Hosts MapInsideFragment in a bare FragmentActivity through ShopListFragmentTest.host and drives
 * its WebView by calling the WebViewClient's shouldOverrideUrlLoading directly. A click link with
 * an item id must start HotShopDetailActivity, which is then built from that intent and checked.
 * Any other link must load in the same WebView. A click id that matches no item must end with a
 * toast and the waiting dialog closed. Lookups answer off the main thread, so each check polls
 * with waitUntil.
 */
package com.syvovan.fairnav.fragments;

import static com.syvovan.fairnav.TestSupport.texts;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.shop.HotShopDetailActivity;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class MapInsideFragmentTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void loadsItsPageAndAClickLinkOpensThatHotItemWhileOtherLinksLoadInPlace() {
		FragmentActivity activity = ShopListFragmentTest.host(new MapInsideFragment());
		assertEquals("展会导览", ((TextView) activity.findViewById(R.id.tv_app_title)).getText());
		WebView web = (WebView) activity.findViewById(R.id.wv_map_inside);
		// getLastLoadedUrl holds the page the fragment loaded while it was being created.
		assertEquals("http://www.map.example/html5test/html5test7hzzx.htm", shadowOf(web).getLastLoadedUrl());

		// The number after click is the item id to look up; calling the client directly takes the
		// place of the page following that link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://click/2031");
		// The item is fetched asynchronously, so the start is awaited with peek, which leaves the
		// intent queued for the get below.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HotShopDetailActivity.class.getName(), intent.getComponent().getClassName());
		HotShopDetailActivity detail = Robolectric.buildActivity(HotShopDetailActivity.class, intent).setup().get();
		assertEquals("详情\n智能手机展\n新款手机现场体验，展位C01。", texts(detail.getWindow().getDecorView()).trim());
		ImageView image = (ImageView) detail.findViewById(R.id.img_shop_hotshopdetail_image);
		// The picture arrives after the text, so its drawable is polled rather than checked at
		// once.
		waitUntil(() -> image.getDrawable() != null);

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.map.example/html5test/hall2.htm");
		assertEquals("http://www.map.example/html5test/hall2.htm", shadowOf(web).getLastLoadedUrl());
		// A plain page link must start nothing, so the queue of started activities is still empty.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aClickLinkOfNoItemClosesTheWaitingDialog() {
		FragmentActivity activity = ShopListFragmentTest.host(new MapInsideFragment());
		WebView web = (WebView) activity.findViewById(R.id.wv_map_inside);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://click/9999");
		// The toast marks the end of the failed lookup, and only then is the latest dialog checked
		// as dismissed.
		waitUntil(() -> TestSupport.toastText() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
