/*
 * Second step of password recovery: the user types the received code and taps verify. The fragment
 * checks the entry against the code held in FNApplication. On a match it sends the local broadcast
 * BROADCAST_STEP2_DONE, leaving the host activity to move on. Otherwise a short toast reports a
 * wrong code.
 */
package com.syvovan.fairnav.activitys.passwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

/**
 * 找回密码--验证手机
 */
public class CodeAuth extends Fragment implements View.OnClickListener
{
	private FNApplication app = null;
	private View mView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Cast to FNApplication, so the app must run with that Application class for the stored
		// code to be reachable.
		app = (FNApplication) getActivity().getApplication();
		mView = inflater.inflate(R.layout.fragment_findpasswd_codeauth, container, false);
		
		mView.findViewById(R.id.tv_findpasswd_codeauth_auth).setOnClickListener(this);
		
		return mView;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tv_findpasswd_codeauth_auth:		//验证按钮
				auth(((EditText) mView.findViewById(R.id.et_findpasswd_codeauth_code)).getText().toString());
				break;
		}
	}
	
	//与应用中保存的验证码比对
	private void auth(final String code)
	{
		// The test is contains, not equality, so any non-empty part of the stored code passes. For
		// example, stored "482913" accepts "829". An empty entry is rejected first.
		if(TextUtils.isEmpty(code) || !app.getFindPwdAuthCode().contains(code))
		{
			Toast.showToast(getActivity(), "验证码错误", Toast.SHORT, 0);
		}else
		{
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(FindPasswdActivity.Receiver.BROADCAST_STEP2_DONE));
		}
	}
}
