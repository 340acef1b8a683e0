/*
 * Builds the home page: a title bar, a fading banner, a news line, money and points figures, and a
 * five-row entry list. onCreate asks for an information list and onResume asks for award figures,
 * both with this fragment as listener, so both replies reach onGetResult. onGetResult sorts them
 * by content: a reply containing TODAYPOINTS fills the four money and points views, and any other
 * reply becomes the scrolling news text through initZxTitle. Banner taps read the banner data held
 * by the application object, and list rows are matched to target activities by index.
 */
package com.syvovan.fairnav.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.FadeBanner;
import com.syvovan.fairnav.activitys.InformationActivity;
import com.syvovan.fairnav.activitys.UserRecommend;
import com.syvovan.fairnav.activitys.appabout.AppAboutActivity;
import com.syvovan.fairnav.activitys.appabout.AppHelpListActivity;
import com.syvovan.fairnav.activitys.appabout.SettingMessageActivity;
import com.syvovan.fairnav.activitys.information.InformationDetailActivity;
import com.syvovan.fairnav.activitys.user.UserInformationActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.FNHomeBanner;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description:首页Fragment
 */
public class HomeFragment  extends Fragment implements View.OnClickListener ,FadeBanner.OnBannerClickListener,AdapterView.OnItemClickListener ,WebService.OnGetResultListener{
	
	private FNApplication app = null; 
	
	private View mView = null;
	
	/**
	 * Rows in setEnrances are matched to this array by index, so its order must follow the icons
	 * and titles arrays there; row 0 opens UserInformationActivity and row 1 opens UserRecommend.
	 */
	private final Class<?>[] clTargets = new Class<?>[] {
			 UserInformationActivity.class,
			 UserRecommend.class, //推荐好友
			 AppHelpListActivity.class,
			 SettingMessageActivity.class,
			 AppAboutActivity.class, 
	};
	
	ListView listview;
	
	 TextView txtmoney_teday;
	 TextView txtmoney_num;
	 TextView txtpoint_teday;
	 TextView txtpoint_num;
	 TextView tv_zixun;  //首页最新资讯通知的TextView	
	 /**
	  * initUI shows this in the header, and getTitleText replaces both the field and the header
	  * text with the fetched business name.
	  */
	 private String title="点钱";
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The request below passes class id "1102" and Integer.MAX_VALUE as its second argument.
		// Its reply has no TODAYPOINTS, so onGetResult hands it to initZxTitle.
		super.onCreate(savedInstanceState);
//		获取最新资讯
		new WSUtil(getActivity(), this).getInformationList("1102", Integer.MAX_VALUE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This runs on every resume, so the award figures are fetched again each time the page
		// comes back into view.
		getAdAwards();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// This is kept in a field because onBannerClick reads the banner list from the application
		// object.
		app = (FNApplication) getActivity().getApplicationContext();
		mView = inflater.inflate(R.layout.fragment_homepage, container, false);
		// initUI must run before setEnrances, which uses the listview that initUI assigns.
		initUI(mView);
		
		((FadeBanner) mView.findViewById(R.id.img_homepage_banner)).setOnBannerClickListener(this);
		// The click listener is set first, then FNHomeBanner fetches and fills the same banner
		// view.
		new FNHomeBanner(getActivity(), (FadeBanner) mView.findViewById(R.id.img_homepage_banner)).get();
		
		setEnrances();
		
		return mView;
	}

	@Override
	public void onBannerClick(int selectedPosition) {
		// Taps are ignored until the application holds a banner list, and also when the position
		// is negative.
		if (app.getBannerList() == null || selectedPosition < 0) {
			return;
		}
		Intent intent =new Intent(getActivity(), InformationDetailActivity.class);
		Bundle bundle = new Bundle();
		// With a single banner, entry 0 is used whatever position is reported. Otherwise the
		// reported position picks the entry, so position 2 copies the values of entry 2 for every
		// key in InformationDetailActivity.keys.
		if (app.getBannerList().size() == 1) {
			for (String key : InformationDetailActivity.keys) {
				bundle.putString(
						key,
						app.getBannerList().get(0).get(key)
								.toString());
			}
		}
			else{
				for (String key : InformationDetailActivity.keys) {
					bundle.putString(
							key,
							app.getBannerList().get(selectedPosition).get(key)
									.toString());
				}	
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_zixun:
				Intent intent = new Intent(getActivity(), InformationActivity.class);
				startActivity(intent);
			break;
		}
		
	}
	

	private void initUI(View view){
		((TextView) view.findViewById(R.id.tv_app_title)).setText(title);
		
		txtmoney_teday = (TextView) view.findViewById(R.id.home_money_teday);
		txtmoney_num = (TextView) view.findViewById(R.id.home_money_num);
		txtpoint_teday = (TextView) view.findViewById(R.id.home_point_teday);
		txtpoint_num = (TextView) view.findViewById(R.id.home_point_num);
		tv_zixun = (TextView) view.findViewById(R.id.tv_zixun);
		tv_zixun.setOnClickListener(this);
		
		listview = (ListView) view.findViewById(R.id.home_list);
	}
	
	
	
	/**
	 * @方法说明:最新动态滚动条;
	 * @param result
	 */
	public void initZxTitle(String result) {
		// This stays empty when the result is empty or carries a "false" value, so the news line
		// is cleared in those cases.
		String title_zx = "";
		if(!TextUtils.isEmpty(result)){
			JSONParser mParser = new JSONParser(result);
			JSONObject[] mObjects = mParser.getJSONObjectArray();
			// Titles are read only when the first object has no value under "false".
			if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
				for (int i=0;i<mObjects.length;i++) {
					// Each title is put in front of the text built so far, so titles A then B give
					// "B       A       ", with the last object shown first.
					title_zx =mParser.getStringResult(mObjects[i], "TITLE")+"       "+title_zx;
				}
				
			}
		}
		tv_zixun.setText(title_zx);
		
	}
	
	
	
	private void setEnrances() {
		
		int[] icons = 
			{
				R.drawable.icon_list_3,
				R.drawable.icon_list_4,
				R.drawable.icon_list_5,
				R.drawable.icon_list_6,
				R.drawable.icon_list_8
			};
		String[] titles = 
			{
				"新手奖励活动",
				"推荐好友1元奖励",
				"玩转点钱", 
				"意见反馈",
				"关于点钱"
				
			};
		
  	 	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();//链表可以添加很多集合对象
		// icons and titles are parallel arrays; each row maps "icon" and "title" onto the img_icon
		// and tv_text_item views through the adapter.
		for (int i = 0; i < icons.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("title", titles[i]);
			items.add(item);
		}
		//适配器 
		SimpleAdapter sa = new SimpleAdapter(getActivity(), items, R.layout.fragment_home_list_item, new String[]{ "icon", "title" }, new int[]{ R.id.img_icon, R.id.tv_text_item });//1.上下文3.listitem。xml 4.与map的key值对应的名称数组的key 相关联  5.2个控件id
		
		listview.setAdapter(sa);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position,
			long id) {
		// The row position indexes clTargets directly, so the list rows and the target array must
		// stay the same length and order.
		if (clTargets[position] != null) {
			Intent intent = new Intent(getActivity(), clTargets[position]);
			startActivity(intent);
		}
	}
	
	private void getAdAwards() {
		new WSUtil(getActivity(), this).getAdAwards();
	}
	/**
	 * Looks up shop "3255" with its own listener and writes BUSINESS_NAME from the first object
	 * into title and the header. It reads the header through mView, so it needs onCreateView to
	 * have run.
	 */
	private void getTitleText(){
		new WSUtil(getActivity(), new WebService.OnGetResultListener() {
			
			@Override
			public void onWSError(String msg) {
				
			}
			
			@Override
			public void onGetResult(String result) {
				JSONParser mParser = new JSONParser(result);
				JSONObject[] mObjects = mParser.getJSONObjectArray();
				title=mParser.getStringResult(mObjects[0], "BUSINESS_NAME");
				((TextView) mView.findViewById(R.id.tv_app_title)).setText(title);
			}
		}).searchShopById("3255", "0", "0");
	}


	@Override  
	public void onGetResult(String result) {
		// Any exception thrown while parsing or setting text is caught and dropped, so the views
		// keep whatever they showed before.
		try {
			//钱数据
			if (result.contains("TODAYPOINTS")) {
				
				JSONParser mParser = new JSONParser(result);
				JSONObject[] mObjects = mParser.getJSONObjectArray();
				if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
					//人民币 元
					Double monenyteday = Double.parseDouble(mParser
							.getStringResult(mObjects[0], "TODAYMONEY"))/100.0;
					Double moneyTOTAL = Double.parseDouble(mParser
							.getStringResult(mObjects[0], "TOTALMONEY"))/100.0;
					txtmoney_teday.setText(monenyteday+"");
					txtmoney_num.setText(moneyTOTAL+"");
					//点 
					txtpoint_teday.setText(mParser.getStringResult(mObjects[0], "TODAYPOINTS"));
					
					txtpoint_num.setText(mParser.getStringResult(mObjects[0], "TOTALPOINTS"));
				}
			}else {
				initZxTitle(result);
			} 
			
		} catch (Exception e){
		}
	}


	/**
	 * Request failures are ignored, so the money, points and news views keep their last values.
	 */
	@Override
	public void onWSError(String msg) {
		
		
	}

}
