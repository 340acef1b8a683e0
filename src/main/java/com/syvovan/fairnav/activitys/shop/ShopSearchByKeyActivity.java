/*
 * Builds the title bar in initUI, then passes the key string extra and the result ListView to
 * FNShopSearchByKey.get. Besides that, the screen only finishes when the back image is tapped.
 */
package com.syvovan.fairnav.activitys.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovan.fairnav.util.FNShopSearchByKey;
import com.syvovan.zqxh.R;

/**
 * 商家搜索结果界面，由FNShopSearchByKey加载列表
 */
public class ShopSearchByKeyActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopsearchbykey);

		initUI();
		get();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_app_leftbtn:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		((TextView) findViewById(R.id.tv_app_title)).setText("搜索结果");

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
	}

	private void get() {
		// The ListView is looked up after setContentView. A missing key extra reaches get as null,
		// since getStringExtra returns null for absent keys.
		new FNShopSearchByKey(this, (ListView) findViewById(R.id.lv_shop_shopsearchbykey))
				.get(getIntent().getStringExtra("key"));
	}
}
