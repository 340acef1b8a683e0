/*
 * Shows one news item taken from the intent extras. onCreate fills the title bar, headline and
 * time, then starts an image download into the header view. It then asks FNInformationDetail to
 * fetch the body by "id" into the content TextView. The back arrow finishes the activity, and the
 * share button opens ShareDialog with the headline plus a fixed invitation text. Every extra is
 * read through getIntent().getExtras() with no check, so the bundle must be present.
 */
package com.syvovan.fairnav.activitys.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.dialog.ShareDialog;
import com.c.ctools.util.ImageLoader;
import com.syvovan.fairnav.util.FNInformationDetail;
import com.syvovan.zqxh.R;

/**
 * 资讯详情界面
 */
public class InformationDetailActivity extends Activity implements View.OnClickListener
{
	/**
	 * Names of the extras this screen reads; the code below reads each one by its literal string.
	 */
	public static final String[] keys = {"id","title","img","time"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		initUI();
		loadImg();
		get();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_app_leftbtn:		//后退按钮
				finish();
				break;
			// This case only breaks, so tapping the comment button does nothing.
			case R.id.tv_information_detail_evaluate://评论按钮
				break;
			case R.id.tv_information_detail_share:	//分享按钮
				// The shared text is the "title" extra followed by a line break and a fixed
				// message with a link.
				new ShareDialog(InformationDetailActivity.this, 
						getIntent().getExtras().getString("title")+"\n我从会展中心客户端看到的。你也去看看吧，http://www.fairnav.example/cuclient.jsp?id=1010").show();
				break;
			default:
				break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initUI()
	{
		((TextView) findViewById(R.id.tv_app_title)).setText("资讯详情");
		((TextView) findViewById(R.id.tv_information_detail_title)).setText(getIntent().getExtras().getString("title"));
		((TextView) findViewById(R.id.tv_information_detail_time)).setText(getIntent().getExtras().getString("time"));
		
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
		findViewById(R.id.tv_information_detail_evaluate).setOnClickListener(this);
		findViewById(R.id.tv_information_detail_share).setOnClickListener(this);
	}
	
	private void get()
	{
		// The fetched body is written by FNInformationDetail straight into the content TextView;
		// this activity never sees the result.
		new FNInformationDetail(InformationDetailActivity.this, 
				(TextView) findViewById(R.id.tv_information_detail_content))
			.get(getIntent().getExtras().getString("id"));
	}
	
	private void loadImg()
	{
		System.out.println("图片地址："+ getIntent().getExtras().getString("img"));
		new ImageLoader(InformationDetailActivity.this, getIntent().getExtras().getString("img"), 
				(ImageView) findViewById(R.id.img_information_detail_image)).load();
	}

}
