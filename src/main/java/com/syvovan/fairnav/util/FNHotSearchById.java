/*
 * Loads a hot-search entry and opens HotShopDetailActivity with its intro text, title and image.
 * get(id) fetches the content directly, using the title and image given to the constructor.
 * getAll(id) first fetches the entry's list record, takes its title, image and HOT_ID, and then
 * calls get with that id, so the reply handler runs twice. The TYPE flag tells the handler which
 * stage a reply belongs to, and replies that arrive after the progress dialog has closed are
 * skipped.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.activitys.shop.HotShopDetailActivity;
import com.syvovan.zqxh.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 由热搜id获取资源
 * 
 */
public class FNHotSearchById implements WebService.OnGetResultListener {
	private Context mContext = null;
	private String sTitle = "";
	private String sImg = "";
	private ProgressDialog progress = null;
	/**
	 * True means the next reply holds the content; false means it holds the list record.
	 */
	private boolean TYPE = true;

	public FNHotSearchById(Context context) {
		mContext = context;
	}
	
	public FNHotSearchById(Context context, String title, String img) {
		mContext = context;
		sTitle = title;
		sImg = img;
	}

	@Override
	public void onGetResult(String result) {
		if (progress.isShowing()) {
			JSONParser mParser = new JSONParser(result);
			JSONObject mObject = mParser.getJSONObjectArray()[0];
			if (TextUtils.isEmpty(mParser.getStringResult(mObject, "false"))) {
				if (TYPE) {
					progress.cancel();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("content", mParser.getStringResult(mObject, "INTRO"));
					map.put("title", sTitle);
					map.put("img", sImg);
					

					Intent detail = new Intent(mContext,
							HotShopDetailActivity.class);
					Bundle data = new Bundle();
					for (String key : HotShopDetailActivity.keys) {
						// Every key in HotShopDetailActivity.keys must be "content", "title" or
						// "img", because each value is read with toString().
						data.putString(key, map.get(key).toString());
					}
					detail.putExtras(data);
					mContext.startActivity(detail);
				} else {
					// get() sets TYPE back to true, so the reply to this follow-up request opens
					// the detail screen.
					sTitle = mParser.getStringResult(mObject, "TITLE");
					sImg = "http://203.0.113.10" + mParser.getStringResult(mObject, "SUMMARY_IMAGE");
					get(mParser.getStringResult(mObject, "HOT_ID"));
				}
			} else {
				// A "false" reply closes the dialog and shows the "empty" message.
				progress.cancel();
				Toast.showToast(mContext, mContext.getResources()
						.getString(R.string.ctools_web_error_empty), Toast.SHORT, 0);
			}
		}
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(mContext, message, Toast.SHORT, 0);
	}

	public void get(String id) {
		TYPE = true;
		// The dialog is created and shown only on first use; in the getAll chain it is already
		// showing, because getAll showed it.
		if (progress == null) {
			progress = new ProgressDialog(mContext);
			progress.show();
		}
		new WSUtil(mContext, this).getHotContent(id);
	}
	
	public void getAll(String id) {
		TYPE = false;
		if (progress == null) {
			progress = new ProgressDialog(mContext);
		}
		progress.show();
		new WSUtil(mContext, this).getHotListSingle(id);
	}
}
