/*
 * Shows the installed version name from VersionManager and lets the user start a manual update
 * check. The activity is the click listener for both the back image and the check text, and
 * onClick tells them apart by view id.
 */
package com.syvovan.fairnav.activitys.appabout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.VersionManager;
import com.syvovan.fairnav.util.FNVersion;
import com.syvovan.zqxh.R;

public class VersionActivity extends Activity implements View.OnClickListener {
	
	private String versionName = null;
	private TextView tvCheck = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_version);
		versionName = VersionManager.getVersionName(this);
		((TextView)findViewById(R.id.tv_app_title)).setText("版本信息");
		((TextView)findViewById(R.id.tv_version_content)).setText(versionName);
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
		tvCheck = (TextView)findViewById(R.id.tv_version_check);
		tvCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_version_check:
			getSupportVersion();
			break;
		case R.id.img_app_leftbtn:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 查询最新版本
	 */
	private void getSupportVersion() {
		// The check text is disabled and relabeled before FNVersion runs, so repeated taps cannot
		// start a second check; FNVersion receives the view and runs the check in manual mode.
		tvCheck.setEnabled(false);
		tvCheck.setText("正在检查更新…");
		new FNVersion(this, tvCheck).check(FNVersion.CHECK_MANUAL);
	}
}
