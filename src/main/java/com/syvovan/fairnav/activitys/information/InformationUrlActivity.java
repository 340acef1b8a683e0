/*
 * Opens the address given in the URL extra inside a WebView and titles the screen by passing the
 * CLASS_ID extra to Config.getTitleTxt; the back image closes the screen.
 */
package com.syvovan.fairnav.activitys.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovan.fairnav.config.Config;
import com.syvovan.zqxh.R;

/**
 * 第三方网页界面：在WebView中打开广告的链接
 */
public class InformationUrlActivity extends Activity implements View.OnClickListener
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail_webview);

		((TextView) findViewById(R.id.tv_app_title)).setText(
				Config.getTitleTxt(getIntent().getExtras().getString("CLASS_ID")));

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);

		WebView bro = (WebView) findViewById(R.id.WebBrowser);
		bro.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		bro.setWebViewClient(new WebViewClient());
		// The intent must carry extras, since getExtras() is dereferenced without a check both
		// here and for the title.
		bro.loadUrl(getIntent().getExtras().getString("URL"));
	}

	@Override
	public void onClick(View v)
	{
		finish();	//后退按钮
	}
}
