/*
 * Lets the user pick a province, city and county from one area list fetched by a web-service call,
 * and hands the choice back to UserInformationActivity. onCreate starts the request. onGetResult
 * keeps the raw JSON in result and in settings under AddressResult, builds the province list and
 * only then wires the spinners. Each spinner selection re-filters the same cached JSON by
 * PARENT_AREA_ID, so the lists form a parent-child chain: provinces have parent root, cities have
 * the selected province's ID, counties the selected city's ID. The confirm button writes the
 * choice into UserInformationActivity's static fields and signals the handler passed to
 * setMainHandler.
 */
package com.syvovan.fairnav.activitys.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.sp.SpListActivity;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserAddressActivity extends Activity implements WebService.OnGetResultListener {

	Button btn_sure;
	
	private ProgressDialog progress = null;
	
	/**
	 * Static so UserInformationActivity can set it before this screen starts; the confirm button
	 * posts to it without a check, so setMainHandler must have run first.
	 */
	private static Handler UserAddressHandler = null;
	static int provincePosition=3; 
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner countySpinner = null;
	
	SimpleAdapter provinceAdapter = null;
	SimpleAdapter cityAdapter = null;
	SimpleAdapter countyAdapter = null;
	
	/**
	 * Raw JSON of the last successful area reply; getArrayString, getCityString and
	 * getCountyString each parse it again on every call rather than keeping parsed objects.
	 */
	String result = "";
	/**
	 * Each entry maps ID to the area ID and NAME to the display name; the adapters show NAME and
	 * the confirm button reads both at the spinner's selected position.
	 */
	private ArrayList<HashMap<String, Object>> provincelist = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> citylist = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> countylist = new ArrayList<HashMap<String, Object>>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraddress);
		progress = new ProgressDialog(this);
		btn_sure = (Button)findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{	
					// A spinner with no entries has no selected item, so the matching name and ID
					// are set to empty strings instead of being read.
					if(provinceSpinner.getSelectedItem()!=null){
						UserInformationActivity.province=provincelist.get(provinceSpinner.getSelectedItemPosition())
								.get("NAME").toString();
						UserInformationActivity.provinceID=provincelist.get(provinceSpinner.getSelectedItemPosition())
								.get("ID").toString();
					}else{
						UserInformationActivity.province="";
						UserInformationActivity.provinceID="";
					}
					if(citySpinner.getSelectedItem()!=null){
						UserInformationActivity.city=citylist.get(citySpinner.getSelectedItemPosition())
								.get("NAME").toString();
						UserInformationActivity.cityID=citylist.get(citySpinner.getSelectedItemPosition())
								.get("ID").toString();
					}else{
						UserInformationActivity.city="";
						UserInformationActivity.cityID="";
					}
					if(countySpinner.getSelectedItem()!=null){
						UserInformationActivity.area=countylist.get(countySpinner.getSelectedItemPosition())
								.get("NAME").toString();
						UserInformationActivity.areaID=countylist.get(countySpinner.getSelectedItemPosition())
								.get("ID").toString();
						}else{
							UserInformationActivity.area="";
							UserInformationActivity.areaID="";
							}
				}catch (Exception e) {
				}
				
				// Sent even if the copy above threw; the receiving handler rebuilds the address
				// text from the static names, joined by hyphens.
				UserAddressHandler.obtainMessage(SpListActivity.MSG_LOCK_OPEN).sendToTarget();
				finish();
			}
		});
		// The spinners are not set up here; setSpinner runs only once the area reply arrives in
		// onGetResult, so the spinner fields stay null until then.
		getAreaclass();
	}
	
	/**
	 * Must run after getArrayString has filled provincelist; the adapters wrap the lists directly,
	 * so later changes to them only show after notifyDataSetChanged.
	 */
	private void setSpinner() {
		provinceSpinner = (Spinner) findViewById(R.id.spin_province);
		citySpinner = (Spinner) findViewById(R.id.spin_city);
		countySpinner = (Spinner) findViewById(R.id.spin_county);

		provinceAdapter = new SimpleAdapter(this, provincelist,
				R.layout.spinner_list_item, new String[] { "NAME" },
				new int[] { R.id.tv_name });
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelection(16);

		cityAdapter = new SimpleAdapter(this, citylist,
				R.layout.spinner_list_item, new String[] { "NAME" },
				new int[] { R.id.tv_name });
		citySpinner.setAdapter(cityAdapter);

		countyAdapter = new SimpleAdapter(this, countylist,
				R.layout.spinner_list_item, new String[] { "NAME" },
				new int[] { R.id.tv_name });
		countySpinner.setAdapter(countyAdapter);

		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("----11city");
				// A new province rebuilds the city list, then the county list for that province's
				// first city.
				getCityString(position);
				// If the province has no cities, citylist.get(0) throws inside getCountyString,
				// which catches it and leaves the county list empty.
				getCountyString(0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("----22County");
				getCountyString(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public void onGetResult(String result) {
		

		if (progress.isShowing()) {
			progress.cancel();
		}
		JSONParser mParser1 = new JSONParser(result);
		JSONObject mObject1 = mParser1.getJSONObjectArray()[0];
		// An empty value for the key false marks success; on a failed reply nothing is stored and
		// the spinners are not set up.
		if (TextUtils.isEmpty(mParser1.getStringResult(mObject1, "false"))) {
			this.result = result;
			FNApplication.getSettings().edit()
					.putString("AddressResult", result).commit();
			// Order matters: the province list must exist before setSpinner builds its adapter and
			// selects an entry.
			getArrayString();
			setSpinner();
		}
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(this, message, Toast.SHORT, 0);
	}

	private void getAreaclass() {
		progress.show();
		// Called with an empty argument; all three lists are filtered locally from this one reply.
		new WSUtil(this, this).getAreaclass("");
	}
	
	/**
	 * Appends without clearing, so a second successful reply would add the provinces again.
	 */
	void getArrayString() {
		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			for (int i = 0; i < mObjects.length; i++) {
				if (mParser.getStringResult(mObjects[i], "PARENT_AREA_ID")
						.equals("root")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ID",
							mParser.getStringResult(mObjects[i], "AREA_ID"));
					map.put("NAME",
							mParser.getStringResult(mObjects[i], "AREA_NAME"));
					provincelist.add(map);
				}
			}
		}
	}
	
	/**
	 * positon indexes provincelist. Example: with a province whose ID is 11 selected, only rows
	 * whose PARENT_AREA_ID equals 11 become cities.
	 */
	void getCityString(int positon) {
		citylist.clear();
		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
			for (int i = 0; i < mObjects.length; i++) {
				String provinceId = provincelist.get(positon).get("ID").toString();
				if (mParser.getStringResult(mObjects[i], "PARENT_AREA_ID")
						.equals(provinceId)) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ID",
							mParser.getStringResult(mObjects[i], "AREA_ID"));
					map.put("NAME",
							mParser.getStringResult(mObjects[i], "AREA_NAME"));
					citylist.add(map);
				}
			}
			cityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same filter one level down, keyed on the selected city's ID; unlike getCityString it catches
	 * any exception, such as an empty citylist, and still refreshes the adapter so old counties
	 * disappear.
	 */
	void getCountyString(int positon) {
		countylist.clear();
		try {
			JSONParser mParser = new JSONParser(result);
			JSONObject[] mObjects = mParser.getJSONObjectArray();
			if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
				for (int i = 0; i < mObjects.length; i++) {
					String cityId = citylist.get(positon).get("ID")
							.toString();
					if (mParser.getStringResult(mObjects[i], "PARENT_AREA_ID")
							.equals(cityId)) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ID",
								mParser.getStringResult(mObjects[i], "AREA_ID"));
						map.put("NAME", mParser.getStringResult(mObjects[i],
								"AREA_NAME"));
						countylist.add(map);
					}
				}
				countyAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			countyAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Stores the handler the confirm button signals; UserInformationActivity calls this from its
	 * onCreate.
	 */
	public static void setMainHandler(Handler h)
	{
		UserAddressHandler = h;
	}
}
