/*
 * Shows a news item whose body is HTML fetched from a web service and drawn in a WebView. onCreate
 * sets the header from the extras, calls WSUtil.getInformationDetail with "id", then configures
 * the WebView. The reply arrives in onGetResult, which stores the INTRO field in info and posts an
 * empty message to handler1. handler1 wraps info in a full HTML page and loads it. MyWebViewClient
 * shows the progress bar while a page loads and hides it when the load finishes.
 */
package com.syvovan.fairnav.activitys.information;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationDetailWebViewActivity extends Activity implements View.OnClickListener,WebService.OnGetResultListener
{
	/**
	 * Extras read by this screen; CLASS_ID is passed to Config.getTitleTxt to build the title bar
	 * caption, followed by "详情".
	 */
	public static final String[] keys = {"CLASS_ID","id","title","img","time"};
	/**
	 * Assigned in loadwebview and used by handleMessage when a result is posted.
	 */
	private WebView bro;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail_webview);
		initUI();
		get();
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
				Config.getTitleTxt(getIntent().getExtras().getString("CLASS_ID"))+"详情");
		((TextView) findViewById(R.id.tv_information_detail_title)).setText(getIntent().getExtras().getString("title"));
		((TextView) findViewById(R.id.tv_information_detail_time)).setText(getIntent().getExtras().getString("time"));
		
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
	}
	
	private void get()
	{
		new WSUtil(InformationDetailWebViewActivity.this, InformationDetailWebViewActivity.this)
			.getInformationDetail(getIntent().getExtras().getString("id"));
	}
	
	/**
	 * Body HTML taken from the INTRO field. It stays empty if the reply carries a "false" value,
	 * and the page body is then empty.
	 */
	String info = "";

	/**
	 * Created while the activity is built, so it is bound to the main thread's looper. onGetResult
	 * can post to it and the WebView is only touched here.
	 */
	final Handler handler1 = new Handler() 
    {
    	JSONArray jsonArray;
		JSONObject obj1;
		private String URLEncode() 
		{
			return null;}

			@Override
			public void handleMessage(Message msg) {
				System.out.println("--------------msg");
				try {
					System.out.println("info---" + info);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				 // The body's onload calls loadImage, which walks every element in document.all.
				 // IMG src and OBJECT innerText are prefixed with a fixed host, and OBJECT
				 // elements are hidden. SPAN text has every &nbsp; removed through a global-regex
				 // replaceAll added to String.prototype.
				 String htmlSource = "<!doctype html> " +
				 		"<html>" +
				 			"<head>" +
				 				"<meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes' />" +
				 				"<meta http-equiv='Content-Type' content='text/html'; charset='UTF-8' /> " +
				 				"<style type='text/css'>  * { font-size:18px;} p {  line-height:18px; text-indent:2em;}  p img {position:relative; margin-left:-28px;}</style>" +
				 			"</head>" +
				 			"<body onload='loadImage();'>" +info+
				 			"</body>" +
				 			"<script language='javascript'> " +
				 				"var allDom = document.all;" +
				 				"String.prototype.replaceAll = function(s1,s2){" +
				 					"return this.replace(new RegExp(s1,'gm'),s2);" +
				 				"};" +
				 				"function loadImage(){" +
					 				"for(var i = 0; i <allDom.length; i++ ) {" +
					 					"if(document.all[i].tagName=='IMG'){" +
					 						"document.all[i].src = 'http://203.0.113.56'+document.all[i].src ;" +
					 					"}" +
					 					"else if(document.all[i].tagName=='SPAN'){" +
											"document.all[i].innerHTML = document.all[i].innerHTML.replaceAll('&nbsp;','');" +
										"}" +
										"else if(document.all[i].tagName=='OBJECT'){" +
											"document.all[i].innerText = 'http://203.0.113.56'+document.all[i].innerText ;" +
											"document.all[i].style.display='none';" +
										"}" +
				 					"}" +
				 				"}" +
				 			"</script>" +
				 		"</html>";
				// The base URL is only a fixed string here; relative IMG sources are rewritten by
				// loadImage, not resolved against it.
				bro.loadDataWithBaseURL("www.mypage.html", htmlSource, "text/html", "utf-8", null);
			bro.getSettings().setDefaultTextEncodingName("utf-8");
			
			super.handleMessage(msg);
    	}    	
    };

	@Override
	public void onGetResult(String result)
	{
		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		
		// getStringResult on "false" is empty when the first object has no error entry, and only
		// then is INTRO copied. mObjects[0] needs the reply to hold at least one object.
		if(TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false")))
		{
			info = mParser.getStringResult(mObjects[0], "INTRO");
		}
		// Posted whether or not info changed, so the page is always rebuilt with the current info.
		handler1.obtainMessage().sendToTarget();
	}

	@Override
	public void onWSError(String message)
	{
	}
	
	private class MyWebViewClient extends WebViewClient 
	{
		/**
		 * 返回true 自己处理；返回false 由webserver处理
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			System.out.println("URL地址：" + url);
			// Returning true keeps the WebView from following any link; the tapped URL is only
			// printed.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Paired with the GONE call in onPageFinished, so the bar is visible only while a page
			// is loading.
			progressBar.setVisibility(ProgressBar.VISIBLE);
			System.out.println("--------onPageStarted");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			System.out.println("--------onPageFinished");
			progressBar.setVisibility(ProgressBar.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
	}

	private void loadwebview() 
	{
		bro = (WebView) findViewById(R.id.WebBrowser);
		// Cache and history are cleared before each use of the view, so no earlier page can be
		// shown or navigated back to.
		bro.clearCache(true);  
        bro.clearHistory(); 
		// JavaScript must be on for the page's loadImage script to run. SINGLE_COLUMN lays the
		// content out to the screen width.
		bro.getSettings().setJavaScriptEnabled(true);
		bro.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		bro.setWebViewClient(new MyWebViewClient());
	}
}
