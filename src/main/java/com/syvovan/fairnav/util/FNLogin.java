/*
 * Sends a login request and updates the caller's login button when the reply or an error arrives.
 * Manual logins pass 15000 to WSUtil, re-enable the button and toast failures; automatic logins
 * pass 30000, hide the button and stay silent. Success is reported only through a broadcast, so
 * callers must register a receiver for that action.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;

/**
 * 登录
 * 
 */
public class FNLogin implements WebService.OnGetResultListener {
	public static final int LOGIN_AUTO = 0;
	public static final int LOGIN_MANUAL = 1;

	private Context mContext = null;
	private TextView mButton = null;
	/**
	 * Set by each login() call and read by both handlers, so a reply is handled by the type of the
	 * most recent login.
	 */
	private int mType = LOGIN_MANUAL;

	public FNLogin(Context context, TextView button) {
		mContext = context;
		mButton = button;
	}

	@Override
	public void onGetResult(String result) {
		// The button may be null; then only the toast and broadcast steps run.
		if (mButton != null) {
			if (mType == LOGIN_MANUAL) {
				mButton.setEnabled(true);
				mButton.setText("登录");
			} else {
				mButton.setVisibility(View.GONE);
			}
		}

		JSONParser mParser = new JSONParser(result);
		// An empty "true" field means the login failed. On success a broadcast is sent, with this
		// class's full name plus ".onGetResult" as the action.
		if (TextUtils.isEmpty(mParser.getStringResult(mParser
				.getJSONObjectArray()[0], "true"))) {
			if (mType == LOGIN_MANUAL) {
				Toast.showToast(mContext, "用户名或密码错误", Toast.SHORT, 0);
			}
		} else {
			mContext.sendBroadcast(new Intent(FNLogin.class.getName() + ".onGetResult"));
		}
	}

	@Override
	public void onWSError(String message) {
		if (mButton != null) {
			if (mType == LOGIN_MANUAL) {
				mButton.setEnabled(true);
				mButton.setText("登录");
			} else {
				mButton.setVisibility(View.GONE);
			}
		}
		if (mType == LOGIN_MANUAL) {
			Toast.showToast(mContext, message, Toast.SHORT, 0);
		}
	}

	public void login(String username, String passwd, int loginType) {
		// Stored before the request starts, since both handlers read it.
		mType = loginType;
		if (loginType == LOGIN_MANUAL) {
			new WSUtil(mContext, 15000, this).Login(username,
					passwd);
		} else {
			new WSUtil(mContext, 30000, this).Login(username,
					passwd);
		}
	}
}
