/*
 * Shows the user's today and history amounts, read from stored user preferences and each prefixed
 * with a currency sign, and refreshes them on creation and on every resume. It also acts as a
 * web-service listener with a two-step request chain: a product request for the fixed ID and, once
 * that succeeds, an image request for the same ID. The shared Method field records which request
 * is in flight, so onGetResult knows how to read the reply.
 */
package com.syvovan.fairnav.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.ImageLoader;
import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

/**
 * 个人主页
 * 
 */
public class SignUpFragment extends Fragment implements View.OnClickListener,
		WebService.OnGetResultListener {
	/**
	 * Product ID sent with both the product request and the image request.
	 */
	public static final String ID = "13507";
	private View mView = null;
	private TextView tvToday = null;
	private TextView tvTitle = null;
	private TextView tvHistory = null;
	private ImageView imgImage = null;
	private ProgressDialog progress = null;
	/**
	 * Set to "get" or "getImg" just before each request starts; onGetResult branches on it, so it
	 * must be set before the request is sent.
	 */
	private String Method = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_signup, container, false);
		initUI(mView);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onGetResult(String result) {
		JSONParser mParser = new JSONParser(result);
		// Only the first object of the parsed reply is read.
		JSONObject mObject = mParser.getJSONObjectArray()[0];
		if (Method.equals("get")) {
			// The reply is handled only while the progress dialog is showing; cancelling it right
			// away means a second reply to the same request is skipped.
			if (progress.isShowing()) {
				progress.cancel();
				// A reply with an empty "false" field counts as success; only then are the fields
				// shown and the image request chained.
				if (TextUtils.isEmpty(mParser.getStringResult(mObject,
						"false"))) {
					tvTitle.setText(mParser.getStringResult(mObject, "NAME"));
					tvHistory.setText(mParser.getStringResult(mObject, "SUMARRY"));
					getImg();
				}
			}
		} else if (Method.equals("getImg")) {
			new ImageLoader(getActivity(),
					mParser.getStringResult(mObject, "SMALL_IMG_URL"), imgImage)
					.load();
		}
	}

	@Override
	public void onWSError(String message) {
	}

	private void initUI(View view) {
		((TextView) view.findViewById(R.id.tv_app_title)).setText("我的");
		tvToday = (TextView) view.findViewById(R.id.today);
		tvHistory = (TextView) view.findViewById(R.id.history);
		// Also called from onResume, so the amounts are filled as soon as the view exists and
		// again after returning to this screen.
		setgrade();
	}
	
	public void onResume() { 
		super.onResume(); 
		setgrade();
	} 
	
	private void setgrade(){
		try {
			// Missing keys fall back to "0", so without stored values both views read "￥  0".
			String today_grade = FNApplication.spUser.getString("G_TODAY", "0");
			String history_grade = FNApplication.spUser.getString("G_HISTORY", "0");
			System.out.println(today_grade+";h = "+history_grade);
			tvToday.setText("￥  "+today_grade); 
			tvHistory.setText("￥  "+FNApplication.spUser.getString("G_HISTORY", "0")); 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void get() {
		Method = "get";
		if (progress == null) {
			progress = new ProgressDialog(getActivity());
		}
		progress.show();
		new WSUtil(getActivity(), this).getProduct(ID);
	}

	private void getImg() {
		Method = "getImg";
		new WSUtil(getActivity(), this).getProductImg(ID);
	}
}
