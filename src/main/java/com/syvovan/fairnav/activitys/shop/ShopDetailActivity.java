/*
 * Shows one business from the extras named in keys, with a back image and a map image. The map
 * button turns the lat and lng strings into integer microdegrees and opens BDMapActivity with them
 * and the address.
 */
package com.syvovan.fairnav.activitys.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.ImageLoader;
import com.library.bdmap.MarkMapAddressActivity;
import com.syvovan.fairnav.activitys.map.BDMapActivity;
import com.syvovan.zqxh.R;

/**
 * 商家详情界面
 */
public class ShopDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra names the caller must fill; RoundShopActivity copies each of them from its row map.
	 */
	public static final String[] keys = { "id", "title", "logo", "address", "phone", "content", "lat", "lng" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);

		initUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_app_leftbtn:	//后退按钮
			finish();
			break;
		case R.id.img_app_rightbtn:	//地图按钮
			Bundle data = getIntent().getExtras();
			Intent map = new Intent(this, BDMapActivity.class);
			// Coordinates are scaled by 1E6 and truncated to int, so "30.5" becomes 30500000. A
			// missing or non-numeric value makes Double.parseDouble throw.
			map.putExtra(MarkMapAddressActivity.KEY_LATITUDEE6, (int) (Double.parseDouble(data.getString("lat")) * 1E6));
			map.putExtra(MarkMapAddressActivity.KEY_LONGITUDEE6, (int) (Double.parseDouble(data.getString("lng")) * 1E6));
			map.putExtra(MarkMapAddressActivity.KEY_ADDRESS, data.getString("address"));
			startActivity(map);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_app_title)).setText("商家详情");
		((TextView) findViewById(R.id.tv_shop_detail_title)).setText(data.getString("title"));
		((TextView) findViewById(R.id.tv_shop_detail_adderss)).setText(data.getString("address"));
		((TextView) findViewById(R.id.tv_shop_detail_phone)).setText(data.getString("phone"));
		((TextView) findViewById(R.id.tv_shop_detail_content)).setText(data.getString("content"));
		new ImageLoader(this, data.getString("logo"),
				(ImageView) findViewById(R.id.img_shop_detail_image)).load();

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);

		// The right title-bar image becomes the map button, and its clicks land in the
		// img_app_rightbtn case.
		ImageView map = (ImageView) findViewById(R.id.img_app_rightbtn);
		map.setImageDrawable(getResources().getDrawable(R.drawable.icon_map));
		map.setOnClickListener(this);
	}
}
