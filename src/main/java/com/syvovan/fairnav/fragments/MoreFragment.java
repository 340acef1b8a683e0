/*
 * Builds the settings page with two switches, two link rows and a logout entry. The lock switch
 * takes its state from ZdLockService's static flag and writes every toggle back to it. The push
 * switch is on whenever JPush is not stopped, and it stops or resumes push on each change. Logout
 * asks for confirmation and, on confirm, only sends a broadcast, leaving the actual logout to
 * whatever receives it.
 */
package com.syvovan.fairnav.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syvovan.fairnav.activitys.appabout.VersionActivity;
import com.syvovan.fairnav.activitys.passwd.NewPwdActivity;
import com.syvovan.fairnav.util.WiperSwitch;
import com.syvovan.sp.ZdLockService;
import com.syvovan.zqxh.R;

/*
 * @Description：更多Fragment
 * */
public class MoreFragment extends Fragment implements View.OnClickListener{

	private View mView = null;
	
	public WiperSwitch lockwiperSwitch;
	public WiperSwitch jpushwiperSwitch;
	TextView Locktext;
	boolean lock=true;
	boolean dialogsure=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		mView = inflater.inflate(R.layout.fragment_more, container, false);
		initUI(mView);
		initLockSwitch();
		initJPushSwitch();
		return mView;
	}
	
	private void initJPushSwitch(){
		jpushwiperSwitch = (WiperSwitch) mView.findViewById(R.id.jpushSwitch);
		System.out.println("jpushSwitch----isPushStopped--"+ JPushInterface.isPushStopped(getActivity()));
		// Checked means push is running, which is why the stopped flag is inverted here.
		jpushwiperSwitch.setChecked(!JPushInterface.isPushStopped(getActivity()));
		jpushwiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				System.out.println("jpushSwitch----OnChanged--"+ JPushInterface.isPushStopped(getActivity()));
				// Turning the switch on resumes push and turning it off stops it, with no
				// confirmation step.
				if(checkState){
					JPushInterface.resumePush(getActivity());
				}else{
					JPushInterface.stopPush(getActivity());
				}
			}
		});
	}
	
	private void initLockSwitch(){
		lockwiperSwitch = (WiperSwitch) mView.findViewById(R.id.LockScreen);
		// The switch shows the current static lock flag each time the view is created.
		lockwiperSwitch.setChecked(ZdLockService.getLock_ON_OFF());
		lockwiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				System.out.println("----OnChanged--" + checkState);
					System.out.println("----change------dialogsure");
					// Each toggle is written straight through to the service flag, with no dialog
					// in between.
					ZdLockService.setLock_ON_OFF(checkState);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_mima:
			Intent intent1=new Intent(getActivity(), NewPwdActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_version:
			Intent intent2=new Intent(getActivity(), VersionActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_text_logout:
			// The logout row opens a confirmation dialog instead of logging out directly.
			showdialog();
			
			break;
		}
		
	}

	//初始化界面ui
	private void initUI(View view) {
		view.findViewById(R.id.layout_mima).setOnClickListener(this);
		view.findViewById(R.id.layout_version).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_app_title)).setText("设置");
		//（退出）
		view.findViewById(R.id.tv_text_logout).setOnClickListener(this);
	}
	
	/**
	 * The handler is tied to the looper of the thread that creates the fragment. Whatever message
	 * it receives, it forces the lock switch back on.
	 */
	Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("-----handler");
			lockwiperSwitch.setChecked(true);
		};
	};
	
	private void showdialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("提示");
		dialog.setMessage("确定要退出吗？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The action string equals the password activity's class name, and the broadcast's
				// receiver decides what logging out does.
				getActivity().sendBroadcast(new Intent("com.syvovan.fairnav.activitys.passwd.NewPwdActivity"));
			}
		});
		// Cancel does nothing beyond closing the dialog.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	
}
