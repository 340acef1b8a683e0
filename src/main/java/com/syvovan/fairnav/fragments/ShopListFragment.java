/*
 * Shows the exhibitor shop list. FNShopList draws into the list view, and ShopClassesWindow offers
 * shop classes to pick from. On view creation, the shops the application has already loaded are
 * shown; if there are none, the class menu opens so a class can be picked. Picking a class looks
 * up its "id" in the application's class list and fetches that class's shops. The search button
 * opens a key search screen, and the map button sends a broadcast so the hosting screen can switch
 * to the map.
 */
package com.syvovan.fairnav.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovan.fairnav.activitys.shop.ShopSearchByKeyActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.FNShopList;
import com.syvovan.fairnav.util.ShopClassesWindow;
import com.syvovan.zqxh.R;


/** 
 * @Description:商家列表Fragment
 */
public class ShopListFragment extends Fragment implements View.OnClickListener {

	private FNApplication app = null;
	private View mView = null;
	private ImageView imgClasses = null;
	private ImageView imgMap = null;
	private EditText etSearch = null;
	
	private ShopClassesWindow classWindow = null;
	private FNShopList mShopList = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		app = (FNApplication) getActivity().getApplication();
		mView = inflater.inflate(R.layout.fragment_shop_list, container, false);
		initUI(mView);
		mShopList = new FNShopList(getActivity(), (ListView) mView.findViewById(R.id.lv_shop_list));
		classWindow = new ShopClassesWindow(getActivity(), mView);
		// Calling onClick with imgClasses opens the class menu, so initUI and the classWindow line
		// above must both run before this check.
		if (app.getShopList().isEmpty()) {
			onClick(imgClasses);
		}
		else {
			mShopList.show(app.getShopList());
		}
		return mView;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.img_app_leftbtn://商家分类图片
			showClassesWindow();
			break;
		case R.id.img_app_rightbtn://地图图片
			// The action string, spelled as it stands, must match the receiver's filter exactly.
			getActivity().sendBroadcast(new Intent("com.syvovan.fairnav.fragments.ShopLisFragment.MapInsideBtn"));
			break;
		case R.id.img_shop_searchwin_search://搜索图片
			// Searches with empty text are ignored; otherwise the text is passed under the "key"
			// extra.
			if (!TextUtils.isEmpty(etSearch.getText().toString())) {
				Intent intent = new Intent(getActivity(), ShopSearchByKeyActivity.class);
				intent.putExtra("key",etSearch.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}

	//初始化界面ui
	private void initUI(View view) {
		((TextView) view.findViewById(R.id.tv_app_title)).setText("参展商家");	
		
		view.findViewById(R.id.img_shop_searchwin_search).setOnClickListener(this);
		
		imgClasses = (ImageView) view.findViewById(R.id.img_app_leftbtn);
		imgClasses.setImageDrawable(getResources().getDrawable(R.drawable.icon_classes));
		imgClasses.setOnClickListener(this);
		
		imgMap = (ImageView) view.findViewById(R.id.img_app_rightbtn);
		imgMap.setImageDrawable(getResources().getDrawable(R.drawable.icon_map));
		imgMap.setOnClickListener(this);
		
		etSearch = (EditText) view.findViewById(R.id.et_shop_searchwin);
	}
	
	//显示分类菜单
	private void showClassesWindow() {
		// The listener is set again on every show. The selected index picks an entry from the
		// application's shop class list, whose "id" value is passed to get.
		classWindow.setOnItemSelectedListener(new ShopClassesWindow.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int item) {
				get(app.getShopClassesList().get(item).get("id").toString());
			}
		});
		classWindow.show();
	}
	
	//获取某类商家列表
	private void get(String classId)
	{
		// FNShopList does the fetching and the display for the chosen class.
		mShopList.get(classId);
	}
}
