/*
 * First reset step: it takes a user name, saves it to the user configs, and asks WSUtil for a
 * verification code, with the result returned through this fragment's WebService callbacks. On
 * success the returned code is added to the application's list. A Timer is started that removes
 * the oldest code after three minutes, and STEP1_DONE is broadcast so the activity moves to step
 * 2.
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

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.Timer;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class MAuth extends Fragment implements View.OnClickListener,
		WebService.OnGetResultListener, Timer.OnTimeChangedListener {
	private FNApplication app = null;

	private View mView = null;

	private ProgressDialog progress = null;

	/**
	 * Code lifetime in milliseconds: 3 * 60 * 1000 = 180000.
	 */
	private final long authCode_exist_time = 3 * 60 * 1000l;

	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (FNApplication) getActivity().getApplication();

		mView = inflater.inflate(R.layout.fragment_findpasswd_mauth, container,
				false);

		mView.findViewById(R.id.tv_findpasswd_mauth_get).setOnClickListener(
				this);

		progress = new ProgressDialog(getActivity());

		return mView;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findpasswd_mauth_get: {
			get(((EditText) mView.findViewById(R.id.et_findpasswd_mauth_username))
					.getText().toString());
		}
			break;

		default:
			break;
		}
	}

	/**
	 * @see com.c.ctools.util.Timer.OnTimeChangedListener#onTimeChanged(long)
	 */
	@Override
	public void onTimeChanged(long RemainedTime) {

	}

	/**
	 * @see com.c.ctools.util.Timer.OnTimeChangedListener#onTimeFinished()
	 */
	@Override
	public void onTimeFinished() {
		// Removes the oldest code. The guard covers a list already emptied, for example by NewPwd
		// clearing it after a reset.
		if (!app.getFindPwdAuthCode().isEmpty()) {
			app.getFindPwdAuthCode().remove(0);
		}
	}

	/**
	 * @see com.c.ctools.util.WebService.OnGetResultListener#onGetResult(java.lang.String)
	 */
	@Override
	public void onGetResult(String result) {
		progress.cancel();

		JSONParser mParser = new JSONParser(result);
		// Only the first object of the reply array is examined.
		JSONObject mObject = mParser.getJSONObjectArray()[0];

		// Success means the "false" field is empty or absent; the code is read from "codestr".
		if (TextUtils.isEmpty(mParser.getStringResult(mObject, "false"))) {
			Toast.showToast(getActivity(), "短信已发送，请注意查收", Toast.SHORT, 0);

			app.addFindPwdAuthCode(mParser.getStringResult(mObject, "codestr"));
			new Timer(getActivity(), authCode_exist_time, this).start();

			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					new Intent(
							FindPasswdActivity.Receiver.BROADCAST_STEP1_DONE));
		} else {
			Toast.showToast(getActivity(), "短信发送失败", Toast.SHORT, 0);
		}
	}

	/**
	 * @see com.c.ctools.util.WebService.OnGetResultListener#onWSError(java.lang.String)
	 */
	@Override
	public void onWSError(String message) {
		progress.cancel();

		Toast.showToast(getActivity(), "短信发送失败", Toast.SHORT, 0);
	}

	/**
	 * Stores the user name and requests a verification code for it.
	 * 
	 * @param username
	 */
	private void get(String username) {
		// An empty name does nothing: no dialog and no request.
		if (!TextUtils.isEmpty(username)) {
			progress.show();
			
			// commit() writes synchronously, so the next line reads back the name just stored;
			// NewPwd later reads the same "username" key.
			FNApplication.getUserConfigs().edit().putString("username", username).commit();

			new WSUtil(getActivity(), this).getVerificationCode(FNApplication
					.getUserConfigs().getString("username", null));
		}
	}
}
