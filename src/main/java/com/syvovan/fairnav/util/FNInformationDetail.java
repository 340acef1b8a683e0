/*
 * Fetches one information item by id and shows its INTRO field, rendered from HTML, in a TextView.
 * get() places a centred ProgressBar in the TextView's FrameLayout parent before the request, and
 * both the result handler and the error handler remove it. Only the first object of the reply is
 * read.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;

import org.json.JSONObject;

/**
 * 获取资讯内容并展示在textview上
 * 
 */
public class FNInformationDetail implements WebService.OnGetResultListener {
	private Context mContext = null;
	private TextView tvContent = null;
	private FrameLayout mParent = null;
	private ProgressBar progress = null;

	public FNInformationDetail(Context context, TextView content) {
		mContext = context;
		tvContent = content;
		mParent = (FrameLayout) tvContent.getParent();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progress = new ProgressBar(mContext);
		progress.setLayoutParams(params);
	}

	@Override
	public void onGetResult(String result) {
		// The spinner goes away before parsing, so it also disappears on a "false" reply, which
		// leaves the text unchanged.
		progress.setVisibility(View.INVISIBLE);
		mParent.removeViewInLayout(progress);
		JSONParser mParser = new JSONParser(result);

		JSONObject[] mObjects = mParser.getJSONObjectArray();
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			tvContent.setText(Html.fromHtml(mParser.getStringResult(
					mObjects[0], "INTRO")));
		}
	}

	@Override
	public void onWSError(String message) {
		progress.setVisibility(View.INVISIBLE);
		mParent.removeViewInLayout(progress);
	}

	public void get(String id) {
		// Removing before adding keeps repeated get() calls from adding the same view twice.
		mParent.removeViewInLayout(progress);
		mParent.addView(progress);
		mParent.invalidate();
		new WSUtil(mContext, this).getInformationDetail(id);
	}
}
