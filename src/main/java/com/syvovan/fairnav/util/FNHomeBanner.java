/*
 * Fills a FadeBanner with home-page banner images and keeps the parsed entries in the application
 * object. get() shows the stored list when it is non-empty; otherwise it requests information list
 * "1092" with a count of 3. The reply handler stores the parsed entries and calls get() again to
 * display them. Error replies and "false" replies retry through get() while the shared retry
 * counter is below 5.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.c.ctools.log.Log;
import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.FadeBanner;
import com.c.ctools.widget.FadeBannerAdapter;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取主页横幅
 * 
 */
public class FNHomeBanner implements WebService.OnGetResultListener {
	private Context mContext = null;
	private FadeBanner mBanner = null;
	private FNApplication app = null;
	/**
	 * Counts failures from both error replies and "false" replies and is never reset, so one
	 * instance retries at most five times (counter values 0 to 4).
	 */
	private int regetTimes = 0;

	public FNHomeBanner(Context context, FadeBanner banner) {
		mContext = context;
		mBanner = banner;
		app = ((FNApplication) mContext.getApplicationContext());
	}

	@Override
	public void onGetResult(String result) {
		System.out.println("横幅--" + result);

		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		// An empty "false" field in the first object marks a usable reply.
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
			for (JSONObject mj : mObjects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", mParser.getStringResult(mj, "ID"));
				map.put("title", mParser.getStringResult(mj, "TITLE"));
				// Each image path is prefixed with a fixed host to form a full URL.
				map.put("img", "http://203.0.113.10"
						+ mParser.getStringResult(mj, "SUMMARY_IMAGE"));
				map.put("time", mParser.getStringResult(mj, "AUDIT_DATE"));
				mList.add(map);
			}
			// get() then reads the list back from the application to fill the banner.
			app.saveBannerList(mList);
			get();
		} else {
			if (regetTimes < 5) {
				get();
				Log.debug("Reget HomeBanner by false.");
			}
			regetTimes++;
		}
	}

	@Override
	public void onWSError(String message) {
		if (regetTimes < 5) {
			get();
			Log.debug("Reget HomeBanner by Error.");
		}
		regetTimes++;
	}

	public void get() {
		if (!app.getBannerList().isEmpty()) {
			Object[] imgPaths = new Object[app.getBannerList().size()];
			for (int i = 0; i < app.getBannerList().size(); i++) {
				// Only the "img" values reach the adapter; ids, titles and times stay in the
				// stored list.
				imgPaths[i] = app.getBannerList().get(i).get("img").toString();
			}
			mBanner.setAdapter(new FadeBannerAdapter(mContext, imgPaths));
			mBanner.setCounterPointDrawable(null, new ColorDrawable(mContext
					.getResources().getColor(R.color.redff0038)));
			mBanner.setCounterPointsEnable(true);
			mBanner.start();
			return;
		}
		new WSUtil(mContext, this).getInformationList("1092", 3);
	}
}
