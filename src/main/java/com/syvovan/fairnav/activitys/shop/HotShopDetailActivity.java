/*
 * Fills a detail screen from the title, content and img extras. Content is rendered as HTML, the
 * picture is handed to ImageLoader, and the back image finishes the activity.
 */
package com.syvovan.fairnav.activitys.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.ImageLoader;
import com.syvovan.zqxh.R;

/**
 * 热搜详情界面
 */
public class HotShopDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Names of the intent extras this screen reads, so a caller can loop over it to fill the
	 * Bundle.
	 */
	public static final String[] keys = { "content", "title", "img" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_hotshopdetail);

		initUI();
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
		// The extras come straight from the launching intent; nothing here checks that the Bundle
		// or its keys exist.
		Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.tv_app_title)).setText("详情");
		((TextView) findViewById(R.id.tv_shop_hotshopdetail_title)).setText(data.getString("title"));
		((TextView) findViewById(R.id.tv_shop_hotshopdetail_content)).setText(Html.fromHtml(data.getString("content")));
		new ImageLoader(this, data.getString("img"),
				(ImageView) findViewById(R.id.img_shop_hotshopdetail_image)).load();

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
	}
}
