/*
 * Runs a nearby-business search in three steps. A tap on one of nine industry icons stores that
 * icon's tag, shows the progress dialog and asks the location client for a fix. onReceiveLocation
 * then sends the search with the fixed 5000 m radius, and onGetResult turns the reply into rows
 * and binds them to the list. The showing progress dialog is the shared flag that ties a fix to a
 * tap, and both the reply and the error path cancel it. Tapping a row copies that row's fields,
 * named by ShopDetailActivity.keys, into the detail screen.
 */
package com.syvovan.fairnav.activitys.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.library.location.Location;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 周边服务界面：选择行业后按当前位置搜索附近商家
 */
public class RoundShopActivity extends Activity implements View.OnClickListener,
		WebService.OnGetResultListener, Location.OnReceiveLocationListener,
		AdapterView.OnItemClickListener {

	/** 行业图标，第N个图标为行业N */
	private static final int[] industrys = { R.id.img_roundshop_s1, R.id.img_roundshop_s2,
			R.id.img_roundshop_s3, R.id.img_roundshop_s4, R.id.img_roundshop_s5,
			R.id.img_roundshop_s6, R.id.img_roundshop_s7, R.id.img_roundshop_s8,
			R.id.img_roundshop_s9 };
	/** 搜索范围（米） */
	private static final String DISTANCE = "5000";

	private Location mLocation = null;
	private ListView lvShops = null;
	private ProgressDialog progress = null;
	/**
	 * Industry number, "1" to "9", of the last tapped icon; read when the location fix arrives.
	 */
	private String industry = null;
	/**
	 * Rows of the last reply. onItemClick indexes into it, so it must stay in step with the
	 * adapter it was bound to.
	 */
	private ArrayList<HashMap<String, Object>> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roundshop);

		initUI();

		// Started here and stopped in onDestroy, so the client runs for the whole life of the
		// screen.
		mLocation = new Location(this, 0, null);
		mLocation.setOnReceiveListener(this);
		mLocation.start();
	}

	@Override
	protected void onDestroy() {
		mLocation.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_app_leftbtn:
			finish();
			break;
		default:	//行业图标：定位后搜索
			// Every view other than the back image that reaches here is an industry icon whose tag
			// initUI set; for example, the third icon gives "3".
			industry = v.getTag().toString();
			progress.show();
			mLocation.requestLocation();
			break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Only a position asked for by a tap starts a search.
		if (progress.isShowing()) {
			// Coordinates are read from mLocation rather than from the location argument, and are
			// sent as strings together with DISTANCE.
			new WSUtil(this, this).searchRoundShop(industry, DISTANCE,
					String.valueOf(mLocation.getLatitude()),
					String.valueOf(mLocation.getLongitude()));
		}
	}

	@Override
	public void onGetResult(String result) {
		progress.cancel();

		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		list = new ArrayList<HashMap<String, Object>>();
		// A first object whose "false" field is empty means the reply is a shop list; anything
		// else is treated as no data and reported with a toast.
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			for (JSONObject obj : mObjects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", mParser.getStringResult(obj, "BUSINESS_ID"));
				map.put("title", mParser.getStringResult(obj, "BUSINESS_NAME"));
				// LOGO_IMG holds a path, so a server host is put in front to make a full image
				// address.
				map.put("logo", "http://203.0.113.10"
						+ mParser.getStringResult(obj, "LOGO_IMG"));
				map.put("address", mParser.getStringResult(obj, "ADDRESS"));
				map.put("phone", mParser.getStringResult(obj, "TEL"));
				map.put("content", mParser.getStringResult(obj, "summary"));
				map.put("lat", mParser.getStringResult(obj, "Latitude"));
				map.put("lng", mParser.getStringResult(obj, "Longitude"));
				// The distance gets a 米 suffix, so "320" becomes "320米".
				map.put("scope", mParser.getStringResult(obj, "DISTANCE") + "米");
				list.add(map);
			}
		} else {
			Toast.showToast(this, getResources().getString(R.string.ctools_web_error_empty), Toast.SHORT, 0);
		}
		// The adapter is rebuilt on every reply. After an empty reply, list is a new empty list,
		// so the old rows disappear.
		lvShops.setAdapter(new SimpleAdapter(this, list, R.layout.activity_mapshop_listitem,
				new String[] { "title", "scope" },
				new int[] { R.id.tv_mapshop_title, R.id.tv_mapshop_scope }));
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(this, message, Toast.SHORT, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> ada, View v, int item, long l) {
		Intent detail = new Intent(this, ShopDetailActivity.class);
		Bundle data = new Bundle();
		for (String key : ShopDetailActivity.keys) {
			// Every key must be present in the row map because toString is called on each value;
			// the maps built in onGetResult hold all eight.
			data.putString(key, list.get(item).get(key).toString());
		}
		detail.putExtras(data);
		startActivity(detail);
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		((TextView) findViewById(R.id.tv_app_title)).setText("周边服务");

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);

		// Tags are 1-based: industrys[0] gets "1" and industrys[8] gets "9".
		for (int i = 0; i < industrys.length; i++) {
			View img = findViewById(industrys[i]);
			img.setTag(String.valueOf(i + 1));
			img.setOnClickListener(this);
		}

		lvShops = (ListView) findViewById(R.id.lv_mapshop_list);
		lvShops.setOnItemClickListener(this);

		// The dialog must exist before any tap, since onClick and onReceiveLocation both use it.
		progress = new ProgressDialog(this);
	}
}
