/*
 * Shows a static about screen: onCreate inflates the layout, sets up the title bar and back button
 * in initUI, then has ReadTXT decode a bundled raw text resource as UTF-8 and put the result into
 * the content view.
 */
package com.syvovan.fairnav.activitys.appabout;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.ReadTXT;
import com.syvovan.zqxh.R;

/**
 * Class: Application about activity.
 * @fileName AppAboutActivity.java
 * @package com.syvovan.fairnav.activitys.appabout
 */
public class AppAboutActivity extends Activity {
	
	TextView tvContent = null;
	String title = "关于点钱";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_information);
		// initUI must run before the read starts, because the completion callback writes into
		// tvContent, which initUI assigns.
		initUI();
		new ReadTXT(this, getResources().openRawResource(R.raw.hzzx), new ReadTXT.OnCompletionListener() {
			
			@Override
			public void onCompleted(String contents) {
				tvContent.setText(contents);
			}
		}).read(ReadTXT.UTF_8);
	}

	private void initUI() {
		((TextView)findViewById(R.id.tv_app_title)).setText(title);
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvContent = (TextView)findViewById(R.id.tv_app_information_content);
		// The scrolling movement method lets the TextView scroll long text by itself, and the
		// auto-link mask makes phone numbers in the loaded text tappable.
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
	}
}
