/*
 * Loads an information list for a class id into a ListView and opens InformationDetailActivity for
 * a tapped row. get() clears the adapter, places a centred ProgressBar in the list's FrameLayout
 * parent and asks for every item of the class. The reply handler builds one map per item and keeps
 * them in list, and show() removes the spinner and binds title, image and time to the row layout.
 * The list's parent must be a FrameLayout, since the constructor casts it.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.c.ctools.widget.WebSimpleAdapter;
import com.syvovan.fairnav.activitys.information.InformationDetailActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取资讯资源并展示在列表上
 * 
 */
public class FNInformation implements WebService.OnGetResultListener,
		AdapterView.OnItemClickListener {
	private Context mContext = null;
	private ListView mListView = null;
	private FrameLayout mParent = null;
	private ProgressBar progress = null;
	private FNApplication app = null;
	/**
	 * Rows from the latest successful reply; onItemClick indexes it by row position, so it must
	 * match what the adapter shows.
	 */
	private ArrayList<HashMap<String, Object>> list = null;
	public int which = R.string.information_classestab_1;

	public FNInformation(Context context, ListView view) {
		mContext = context;
		mListView = view;
		mListView.setOnItemClickListener(this);
		mParent = (FrameLayout) mListView.getParent();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progress = new ProgressBar(mContext);
		progress.setLayoutParams(params);
		app = (FNApplication) mContext.getApplicationContext();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent detail = new Intent(mContext, InformationDetailActivity.class);
		Bundle data = new Bundle();
		for (String key : InformationDetailActivity.keys) {
			// Every key in InformationDetailActivity.keys must be one of the map keys set in
			// onGetResult (id, title, img, time).
			data.putString(key, list.get(position).get(key).toString());
		}
		detail.putExtras(data);
		mContext.startActivity(detail);
	}

	@Override
	public void onGetResult(String result) {

		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			list = new ArrayList<HashMap<String, Object>>();
			for (JSONObject mj : mObjects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", mParser.getStringResult(mj, "ID"));
				map.put("title", mParser.getStringResult(mj, "TITLE"));
				map.put("img", "http://203.0.113.10"
						+ mParser.getStringResult(mj, "SUMMARY_IMAGE"));
				map.put("time", mParser.getStringResult(mj, "AUDIT_DATE"));
				list.add(map);
			}

			String clsName = mParser.getStringResult(mObjects[0], "CLASS_NAME");
			show(clsName);
		} else {
			// On a "false" reply the spinner goes away and a toast says that no data matched; the
			// list stays empty because get() cleared the adapter.
			mParent.removeViewInLayout(progress);
			mParent.invalidate();
			Toast.showToast(mContext, "没有符合条件的数据", Toast.SHORT, 0);
		}
	}

	@Override
	public void onWSError(String message) {
		mParent.removeViewInLayout(progress);
		mParent.invalidate();
	}

	public void get(String classId) {
		mListView.setAdapter(null);
		// Removing first keeps a repeated get() from adding the same ProgressBar twice, which
		// would throw because a view can have only one parent.
		mParent.removeViewInLayout(progress);
		mParent.addView(progress);
		mParent.invalidate();
		// Integer.MAX_VALUE as the count asks for the whole list, unlike the banner's count of 3.
		new WSUtil(mContext, this).getInformationList(classId,
				Integer.MAX_VALUE);
	}

	public void show(String clsName) {
		mParent.removeViewInLayout(progress);
		mParent.invalidate();
		mListView.setAdapter(new WebSimpleAdapter(mContext, list,
				R.layout.fragment_information_list_item, new String[] { "title",
						"img", "time" }, new int[] {
						R.id.tv_information_list_title,
						R.id.img_infromation_list_image,
						R.id.tv_information_list_time }));
	}
}
