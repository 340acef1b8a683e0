/*
 * Checks ShopListFragment. On load, a popup lists the classes; choosing one fills the fragment's
 * list, and a row opens HotShopDetailActivity. The search box opens ShopSearchByKeyActivity, whose
 * rows open ShopDetailActivity. host, also used by the other fragment tests, puts any fragment
 * into a bare FragmentActivity. shownList searches every window because the class popup is outside
 * the activity's view tree, and next turns the started intent into that activity. The last two
 * tests call FNShopList and FNShopSearchByKey directly, to check that a late or repeated request
 * still leaves correct rows.
 */
package com.syvovan.fairnav.fragments;

import static com.syvovan.fairnav.TestSupport.texts;
import static com.syvovan.fairnav.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syvovan.fairnav.TestSupport;
import com.syvovan.fairnav.activitys.shop.HotShopDetailActivity;
import com.syvovan.fairnav.activitys.shop.ShopDetailActivity;
import com.syvovan.fairnav.activitys.shop.ShopSearchByKeyActivity;
import com.syvovan.fairnav.util.FNShopList;
import com.syvovan.fairnav.util.FNShopSearchByKey;
import com.syvovan.zqxh.R;

@RunWith(RobolectricTestRunner.class)
public class ShopListFragmentTest {
	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		// The fragment goes into the activity's content frame, and executePendingTransactions runs
		// the commit at once so its views exist on return.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		// Idling the main looper then runs work the fragment posted while starting up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The ListView of that id in any window shown (the popup has a window of its own). */
	private static ListView shownList(int id) {
		// Every root view of every window is searched, popups included; only a shown list counts,
		// so a dismissed popup gives null.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View list = root.findViewById(id);
			if (list != null && list.isShown())
				return (ListView) list;
		}
		return null;
	}

	private static void clickRow(ListView list, int row) {
		// Passes the row's view, position and id the way a tap would reach the item click
		// listener; getChildAt(row) matches position row only while the list shows from its first
		// row.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the started activity is of another type; the intent is consumed, so a
		// second call sees the next one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void classesPopupListsAClassesItemsAndARowOpensTheHotItem() {
		FragmentActivity activity = host(new ShopListFragment());
		// Both conditions are rechecked on every poll because the popup appears and then fills
		// asynchronously; 3 is the number of classes expected.
		waitUntil(() -> shownList(R.id.lv_shop_classes) != null && shownList(R.id.lv_shop_classes).getChildCount() == 3);
		ListView classes = shownList(R.id.lv_shop_classes);
		assertEquals("餐饮美食\n服装鞋帽\n数码电器\n", texts(classes));

		clickRow(classes, 0);
		ListView items = (ListView) activity.findViewById(R.id.lv_shop_list);
		waitUntil(() -> items.getChildCount() == 2);
		// Choosing a class must close the popup, so no shown list with that id remains.
		assertNull(shownList(R.id.lv_shop_classes));
		assertEquals("老字号热干面\n展位号：\nA01\n", texts(items.getChildAt(0)));
		// The row's picture loads after its text, so only its arrival is awaited.
		waitUntil(() -> ((ImageView) items.getChildAt(1).findViewById(R.id.img_shop_list)).getDrawable() != null);

		clickRow(items, 1);
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		HotShopDetailActivity detail = next(activity, HotShopDetailActivity.class);
		assertEquals("详情\n鲜榨果汁\n新鲜水果现榨，展位A02。", texts(detail.getWindow().getDecorView()).trim());
		ImageView image = (ImageView) detail.findViewById(R.id.img_shop_hotshopdetail_image);
		waitUntil(() -> image.getDrawable() != null);
	}

	@Test
	public void searchListsTheShopsWhoseNameHoldsTheTextAndARowOpensTheShop() {
		FragmentActivity activity = host(new ShopListFragment());
		EditText search = (EditText) activity.findViewById(R.id.et_shop_searchwin);
		search.setText("江城");
		activity.findViewById(R.id.img_shop_searchwin_search).performClick();
		ShopSearchByKeyActivity result = next(activity, ShopSearchByKeyActivity.class);
		ListView shops = (ListView) result.findViewById(R.id.lv_shop_shopsearchbykey);
		waitUntil(() -> shops.getChildCount() == 2);
		assertTrue(texts(shops).startsWith("江城热干面馆\n"));
		assertTrue(texts(shops).contains("江城银行\n"));

		// Row 1 is the second shop, the one after the row starting with the first name checked
		// above.
		clickRow(shops, 1);
		ShopDetailActivity detail = next(result, ShopDetailActivity.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("江城银行\n"));

		// An empty search text must start no activity.
		search.setText("");
		activity.findViewById(R.id.img_shop_searchwin_search).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aLateReplyForTheClassLeftKeepsTheRowsOpeningWhatTheyShow() {
		FragmentActivity activity = host(new ShopListFragment());
		ListView items = (ListView) activity.findViewById(R.id.lv_shop_list);
		FNShopList list = new FNShopList(activity, items);
		// Requests one class, then waits for its two rows.
		list.get("201");
		waitUntil(() -> items.getChildCount() == 2);
		// A reply is fed in by hand as if a request for another class came late: its single item
		// has a different CLASS_ID, yet row 1 must still open the item it displays.
		list.onGetResult("[{\"HOT_ID\":\"2021\",\"TITLE\":\"春装上新\",\"CLASS_ID\":\"202\"}]");
		clickRow(items, 1);
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertTrue(texts(next(activity, HotShopDetailActivity.class).getWindow().getDecorView()).contains("鲜榨果汁"));
	}

	@Test
	public void searchingAgainBeforeTheReplyListsTheShops() {
		ShopSearchByKeyActivity result = Robolectric.buildActivity(ShopSearchByKeyActivity.class,
				new Intent().putExtra("key", "江城")).setup().get();
		ListView shops = (ListView) result.findViewById(R.id.lv_shop_shopsearchbykey);
		FNShopSearchByKey search = new FNShopSearchByKey(result, shops);
		// Two requests for the same key are sent before any reply; the list must still settle at
		// exactly two shops.
		search.get("江城");
		search.get("江城");
		waitUntil(() -> shops.getChildCount() == 2);
	}
}
