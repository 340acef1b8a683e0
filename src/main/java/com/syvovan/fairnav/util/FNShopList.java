/*
 * Loads a hot list for a class id into a ListView, and on a row tap opens that row's detail
 * through FNHotSearchById with the row's title, image and hot id. get() records the class id,
 * clears the adapter and shows a centred ProgressBar in the list's FrameLayout parent. The reply
 * handler removes the spinner, builds one map per entry and shows the list only if the reply's
 * class id equals the last one requested. Lists that are shown are also saved in the application
 * object.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.WebSimpleAdapter;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FNShopList implements WebService.OnGetResultListener, AdapterView.OnItemClickListener {
	private Context mContext = null;
	private ListView mListView = null;
	private FrameLayout listParent = null;
	private ProgressBar progress = null;
	/**
	 * Class id of the latest get(); replies carrying another class id are dropped, so after quick
	 * switching only the last class's list appears.
	 */
	private String classId = null;
	/**
	 * Set only by show(); onItemClick reads it by row position.
	 */
	private ArrayList<HashMap<String, Object>> mList = null;

	public FNShopList(Context context, ListView listview) {
		mContext = context;
		mListView = listview;
		mListView.setOnItemClickListener(this);
		listParent = (FrameLayout) mListView.getParent();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progress = new ProgressBar(mContext);
		progress.setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's title and image go to the constructor, so only the content is fetched by hot
		// id.
		new FNHotSearchById(mContext, mList.get(position).get("title").toString(), mList.get(position).get("img").toString()).get(mList.get(position)
				.get("hotid").toString());
	}

	@Override
	public void onGetResult(String result) {
		// The spinner is removed before parsing, so it also goes away on "false" replies and on
		// mismatched ones.
		listParent.removeViewInLayout(progress);
		listParent.invalidate();

		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (JSONObject mj : mObjects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("hotid", mParser.getStringResult(mj, "HOT_ID"));
				map.put("title", mParser.getStringResult(mj, "TITLE"));
				map.put("img", "http://203.0.113.10"
						+ mParser.getStringResult(mj, "SUMMARY_IMAGE"));
				map.put("lng", mParser.getStringResult(mj, "LONGITUDE"));
				map.put("lat", mParser.getStringResult(mj, "LATITUDE"));
				map.put("idnum", mParser.getStringResult(mj, "INFONUMBER"));
				list.add(map);
			}

			// Only the first object's CLASS_ID is compared; for example, after get("5") and then
			// get("7"), a late reply with CLASS_ID "5" is parsed but neither saved nor shown.
			if (classId.equals(mParser.getStringResult(mObjects[0], "CLASS_ID"))) {
				FNApplication app = (FNApplication) mContext
						.getApplicationContext();
				app.saveShopList(list);
				show(list);
			}
		}
	}

	@Override
	public void onWSError(String message) {
		listParent.removeViewInLayout(progress);
		listParent.invalidate();
	}

	public void get(String classId) {
		this.classId = classId;
		mListView.setAdapter(null);
		listParent.removeViewInLayout(progress);
		listParent.addView(progress);
		listParent.invalidate();
		new WSUtil(mContext, this).getHotList(classId);
	}

	public void show(ArrayList<HashMap<String, Object>> list) {
		mList = list;
		// Binds title, img and idnum to the row layout; since mList is replaced first, taps read
		// the list now shown.
		mListView.setAdapter(new WebSimpleAdapter(mContext, mList,
				R.layout.fragment_shop_list_item, new String[] { "title", "img", "idnum" },
				new int[] { R.id.tv_shop_list_title, R.id.img_shop_list, R.id.tv_shop_list_idnum }));
	}
}
