package com.syvovan.fairnav.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovan.fairnav.util.FNHotSearchById;
import com.syvovan.zqxh.R;

/**
 * @Description:馆内导览Fragment
 */
public class MapInsideFragment extends Fragment implements View.OnClickListener {
	
	private final String WEB_URL = "http://www.map.example/html5test/html5test7hzzx.htm";//网页加载地址
	
	private View mView = null;
	private ImageView imgList = null;
	private WebView webMap = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	
		mView = inflater.inflate(R.layout.fragment_map_inside, container, false);
		initUI(mView);
		return mView;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.img_app_rightbtn:
			// The action string must match the receiver's filter exactly; this fragment does not
			// switch the screen itself.
			getActivity().sendBroadcast(new Intent("com.syvovan.fairnav.fragments.MapInsideFragment.ShopListBtn"));
			break;
		}
	}

	//初始化界面ui
	@SuppressLint("SetJavaScriptEnabled")
	private void initUI(View view) 
	{
		((TextView) view.findViewById(R.id.tv_app_title)).setText("展会导览");
		
		imgList = (ImageView) view.findViewById(R.id.img_app_rightbtn);//商家列表图片
		imgList.setImageDrawable(getResources().getDrawable(R.drawable.icon_list));
		imgList.setOnClickListener(this);
		
		webMap = (WebView) view.findViewById(R.id.wv_map_inside);
		// The map page needs JavaScript, images and zoom controls enabled before loadUrl runs.
		webMap.getSettings().setJavaScriptEnabled(true);//设置可以运行JS脚本
		webMap.getSettings().setLoadsImagesAutomatically(true);//设置可以自动加载图片
		webMap.getSettings().setBuiltInZoomControls(true);//添加缩放控件
		webMap.setWebViewClient(new ViewClient());
		webMap.setWebChromeClient(new ChromeClient());
		webMap.loadUrl(WEB_URL);	
	}
	
	//WebView客户端类
	private class ViewClient extends WebViewClient 
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			if (url.contains("http://click/")) {
				String id = new StringBuffer(url).delete(0, "http://click/".length()).toString();
				new FNHotSearchById(getActivity()).getAll(id);
			}
			else {
				webMap.loadUrl(url);
			}
			// Returning true stops the WebView from navigating by itself, which is why other links
			// are loaded explicitly with loadUrl.
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// On an SSL error or a load error the map view is blanked instead of showing a broken
			// page.
			webMap.clearView();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			webMap.clearView();
		}
	}
	
	//WebChrome客户端类
	private class ChromeClient extends WebChromeClient
	{
		/**
		 * This field is looked up from mView when ChromeClient is built, so the client can only be
		 * created after the layout has been inflated, as initUI does.
		 */
		private final ProgressBar progress = (ProgressBar) mView.findViewById(R.id.progress_map_inside);

		@Override
		public void onProgressChanged(WebView view, int newProgress) 
		{
			super.onProgressChanged(view, newProgress);
			// Values below 100 show the bar and update its level; 100 means loading has finished,
			// so the bar is hidden.
			if (newProgress < 100) {
				if (progress.getVisibility() == View.GONE) {
					progress.setVisibility(View.VISIBLE);
				}
				progress.setProgress(newProgress);
			}
			else {
				progress.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) 
		{
			super.onReceivedTitle(view, title);
			// Only page titles exactly four characters long are logged.
			if (title.length() == 4) {
				System.out.println("title: " + title);
			}
		}
	}
}
