package com.syvovan.fairnav.activitys.information;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovan.fairnav.config.Config;
import com.syvovan.zqxh.R;

/**
 * 第三方网页界面：在WebView中打开广告的链接
 */
public class InformationUrlActivity extends Activity implements View.OnClickListener
{
	private WebView bro;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail_webview);
		initUI();
		loadwebview();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_app_leftbtn:		//后退按钮
				finish();
				break;
			default:
				break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initUI()
	{
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		((TextView) findViewById(R.id.tv_app_title)).setText(
				Config.setTitleTxt(getIntent().getExtras().getString("CLASS_ID")));
		
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
	}
	
	private class MyWebViewClient extends WebViewClient 
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(ProgressBar.GONE);
		}
	}

	private void loadwebview() 
	{
		bro = (WebView) findViewById(R.id.WebBrowser);
		bro.getSettings().setJavaScriptEnabled(true);
		bro.setWebViewClient(new MyWebViewClient());
		bro.loadUrl(getIntent().getExtras().getString("URL"));
	}
}
