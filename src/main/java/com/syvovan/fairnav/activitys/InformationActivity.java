/*
 * Shows the information list screen, with a back button and three tab labels. FNInformation is
 * bound to the ListView and asked for items of class "1102" once on creation. Clicks on the tabs
 * reach onClick, which acts only on the back button.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.FNInformation;
import com.syvovan.zqxh.R;

public class InformationActivity extends Activity implements View.OnClickListener{
	private FNApplication app = null;

	private View mView = null;
	private TextView tvTab1, tvTab2, tvTab3;
	private TextView[] Tabs = null;

	private FNInformation mInformation = null;
	String title = "公告";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_information_list);
		app = (FNApplication) getApplication();
		initUI();
		// Must run after setContentView, because the ListView is found in that layout.
		mInformation = new FNInformation(this, (ListView) findViewById(R.id.lv_information_list));
		get("1102");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_app_leftbtn:
			finish();
			break;
		}
	}
	
	private void initUI(){
		ImageView goback = ((ImageView) findViewById(R.id.img_app_leftbtn));
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_app_title)).setText(title);

		tvTab1 = (TextView) findViewById(R.id.tv_information_classestab_1);
		tvTab2 = (TextView) findViewById(R.id.tv_information_classestab_2);
		tvTab3 = (TextView) findViewById(R.id.tv_information_classestab_3);

		tvTab1.setOnClickListener(this);
		tvTab2.setOnClickListener(this);
		tvTab3.setOnClickListener(this);

		Tabs = new TextView[] { tvTab1, tvTab2, tvTab3 };
	}
	
	/**
	 * Enables every tab and then disables the chosen one, so the disabled tab marks the current
	 * selection. The index must be 0 to 2.
	 */
	private void selectTab(int index) {
		for (TextView view : Tabs) {
			view.setEnabled(true);
		}
		Tabs[index].setEnabled(false);
	}
	
	private void get(String clsId) {
		mInformation.get(clsId);
	}
}
