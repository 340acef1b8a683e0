/*
 * Shows the registration agreement. ReadTXT reads the bundled raw text resource as UTF-8 and, once
 * reading completes, the text goes into a scrollable text view. A back button closes the screen.
 */
package com.syvovan.fairnav.activitys.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.ReadTXT;
import com.syvovan.zqxh.R;

public class AgreementActivity extends Activity {

	TextView tvContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		// initUI must run before the read starts, because the completion callback writes into
		// tvContent, which is assigned there.
		initUI();
		new ReadTXT(this, getResources().openRawResource(R.raw.agreement), new ReadTXT.OnCompletionListener() {

			@Override
			public void onCompleted(String content) {
				tvContent.setText(content);
			}
		}).read(ReadTXT.UTF_8);
	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_app_title)).setText("注册协议");
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvContent = (TextView) findViewById(R.id.tv_agreement_content);
		// Lets the plain TextView scroll its own content when the agreement is longer than the
		// view.
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}
