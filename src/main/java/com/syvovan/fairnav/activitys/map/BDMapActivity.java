/*
 * Reuses the map screen from MarkMapAddressActivity and only supplies this app's title bar. The
 * bar is inflated from app_title and passed through setTitleBar, with a fixed caption and a back
 * arrow that finishes the activity.
 */
package com.syvovan.fairnav.activitys.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovan.zqxh.R;
import com.library.bdmap.MarkMapAddressActivity;

public class BDMapActivity extends MarkMapAddressActivity implements View.OnClickListener
{
	private ImageView imgGoback = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		View vTitleBar = LayoutInflater.from(this).inflate(R.layout.app_title, null);
		setTitleBar(vTitleBar);
		
		((TextView) vTitleBar.findViewById(R.id.tv_app_title)).setText("地图导航");
		imgGoback = (ImageView) vTitleBar.findViewById(R.id.img_app_leftbtn);
		imgGoback.setImageResource(R.drawable.icon_goback);
		imgGoback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// imgGoback is the only view given this listener, so a click on any other view is ignored.
		if(v.equals(imgGoback))
			finish();
	}
	
}
