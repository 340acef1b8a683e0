/*
 * Shows a fixed title and a back icon in the shared title bar; tapping the icon finishes the
 * activity.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovan.zqxh.R;

public class MallInfoActivity extends Activity {
	String title="商城加盟";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_info);
		inititle();
	}
	private void inititle() {
		((TextView) findViewById(R.id.tv_app_title)).setText(title);
		ImageView goback=(ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		// Finishing, rather than starting a new screen, returns the user to whatever activity
		// opened this one.
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MallInfoActivity.this.finish();
			}
		});
	}
}
