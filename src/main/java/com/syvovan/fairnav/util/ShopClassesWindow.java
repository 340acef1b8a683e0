/*
 * Shows shop categories in a full-width popup and reports the tapped row index to an
 * OnItemSelectedListener. show uses the category list kept in FNApplication when it is not empty.
 * Otherwise get places a progress bar in the list's FrameLayout parent and calls
 * WSUtil.getHotClasses. The reply removes the progress bar, turns CLASS_ID and CLASS_NAME into
 * maps, saves them in the application and fills the list. As a result, the web request runs only
 * while the shared list is empty, and later windows reuse the saved list.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShopClassesWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener, WebService.OnGetResultListener {
	private Context mContext = null;
	private View mParent = null;
	private View mWindowContent = null;
	private PopupWindow mWindow = null;
	private ListView mListView = null;
	private FrameLayout listParent = null;
	private ProgressBar progress = null;
	
	private OnItemSelectedListener mListener = null;
	
	/**
	 * Builds the popup once: the back button dismisses it, the height comes from
	 * FNApplication.getWindowHeight, and the true flag makes it focusable. The transparent
	 * background drawable lets outside touches and back dismiss it.
	 */
	public ShopClassesWindow(Context context, View parent) {
		super();
		mContext = context;
		mParent = parent;
		
		mWindowContent = LayoutInflater.from(context).inflate(R.layout.fragment_shop_classes, null);
		((TextView) mWindowContent.findViewById(R.id.tv_app_title)).setText("商家分类");
		ImageView goback = (ImageView) mWindowContent.findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
		mListView = (ListView) mWindowContent.findViewById(R.id.lv_shop_classes);
		mListView.setOnItemClickListener(this);
		// The ListView's parent must be a FrameLayout; the progress bar is added there so it
		// centers over the list.
		listParent = (FrameLayout) mListView.getParent();
		
		mWindow = new PopupWindow(mWindowContent, FrameLayout.LayoutParams.MATCH_PARENT, FNApplication.getWindowHeight(), true);
		mWindow.setAnimationStyle(R.style.ctools_fade);
        mWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progress = new ProgressBar(mContext);
        progress.setLayoutParams(p);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_app_leftbtn:
			mWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Dismisses before calling back. The position indexes the list in server order, which is the
	 * same order saved in FNApplication.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int item,
			long lng) {
		mWindow.dismiss();
		if(mListener != null) {
			mListener.onItemSelected(item);
		}
	}

	@Override
	public void onGetResult(String result) {
		// The progress bar is removed first so it disappears even when the reply holds no usable
		// data.
		listParent.removeViewInLayout(progress);
		listParent.invalidate();
		
		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		
		// The list is built only when the first object's "false" field is empty; otherwise the
		// list keeps its previous adapter.
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			
			for (JSONObject obj : mObjects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", mParser.getStringResult(obj, "CLASS_ID"));
				map.put("title", mParser.getStringResult(obj, "CLASS_NAME"));
				list.add(map);
			}
			
			((FNApplication) mContext.getApplicationContext()).saveShopClassesList(list);
			mListView.setAdapter(new SimpleAdapter(mContext, list, R.layout.fragment_shop_classes_item, new String[] {
					"title" }, new int[] { R.id.tv_shop_classes_item }));
		}
	}

	@Override
	public void onWSError(String message) {
		listParent.removeViewInLayout(progress);
		listParent.invalidate();
	}

	public void show() {
		// The popup is anchored to the bottom of the parent view with no offset.
		mWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
		if(((FNApplication) mContext.getApplicationContext()).getShopClassesList().isEmpty()) {
			get();
		} else {
			mListView.setAdapter(new SimpleAdapter(mContext, ((FNApplication) mContext.getApplicationContext()).getShopClassesList(), R.layout.fragment_shop_classes_item, new String[] {
					"title" }, new int[] { R.id.tv_shop_classes_item }));
		}
	}
	
	private void get() {
		// Removing the progress bar before adding it keeps repeated calls from adding it twice,
		// because addView throws if the child already has a parent.
		listParent.removeViewInLayout(progress);
		listParent.addView(progress);
		listParent.invalidate();
		new WSUtil(mContext, this).getHotClasses();
	}
	
	/**
	 * Receives the tapped row position after the popup has closed.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}
}
