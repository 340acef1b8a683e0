/*
 * Shows the mall page: a fixed header title and an image that opens MallInfoActivity when tapped.
 * It also holds helpers for three tab views: initUI binds the tabs into the Tabs array, selectTab
 * marks one as chosen, and get either fetches a class of information through mInformation or shows
 * the copy the application already holds.
 */
package com.syvovan.fairnav.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovan.fairnav.activitys.MallInfoActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.FNInformation;
import com.syvovan.zqxh.R;

/**
 * @Description:点钱商城Fragment
 */
public class MallFragment extends Fragment implements View.OnClickListener {

	private FNApplication app = null;
	private View mView = null;
	private ImageView img = null;
	
	private TextView tvTab1 = null;
	private TextView tvTab2 = null;
	private TextView tvTab3 = null;
	
	private TextView[] Tabs = null;
	private FNInformation mInformation = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		app = (FNApplication) getActivity().getApplication();	
		mView =inflater.inflate(R.layout.fragment_mall, container, false);
		
		((TextView) mView.findViewById(R.id.tv_app_title)).setText("点钱商城");
		
		img = (ImageView) mView.findViewById(R.id.imageView1);
		// An anonymous listener handles the image tap, so the fragment's own onClick is left
		// empty.
		img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MallInfoActivity.class));
			}
			
		});
		
		return mView;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	//初始化界面ui
	private void initUI(View view) 
	{
		((TextView) view.findViewById(R.id.tv_app_title)).setText("资讯");
		
		tvTab1 = (TextView) view.findViewById(R.id.tv_information_classestab_1);
		tvTab2 = (TextView) view.findViewById(R.id.tv_information_classestab_2);
		tvTab3 = (TextView) view.findViewById(R.id.tv_information_classestab_3);
		
		tvTab1.setOnClickListener(this);
		tvTab2.setOnClickListener(this);
		tvTab3.setOnClickListener(this);
		
		Tabs = new TextView[] {
				tvTab1,
				tvTab2,
				tvTab3
		};
	}
	
	//选中tab，设置未选中tab可用
	private void selectTab(int index) 
	{
		// Every tab is enabled first, then the chosen one is disabled, so the disabled tab marks
		// the selection. index must be 0 to 2, and Tabs must already be built by initUI.
		for (TextView tab : Tabs) {
			tab.setEnabled(true);
		}
		Tabs[index].setEnabled(false);
	}
	
	private void get(String clsId,String clsName){
		// A fetch by clsId happens only when the application has no list stored under clsName;
		// otherwise the stored list is shown.
		if (app.getInformationList(clsName).isEmpty()) {
		mInformation.get(clsId);
		} else {
		mInformation.show(clsName);
		}
		}

}
