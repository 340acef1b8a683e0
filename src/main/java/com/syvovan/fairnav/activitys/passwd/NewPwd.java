/*
 * Final reset step: it takes the new password, lets a checkbox show or hide it, and sends it with
 * the stored user name through WSUtil.sendPasswdModify. The reply arrives in onGetResult. A
 * non-empty "true" field counts as success, which clears the application's verification codes and
 * broadcasts STEP3_DONE so the activity closes.
 */
package com.syvovan.fairnav.activitys.passwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class NewPwd extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, WebService.OnGetResultListener {
	private FNApplication app = null;

	private View mView = null;
	private EditText et = null;

	private ProgressDialog progress = null;

	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (FNApplication) getActivity().getApplication();

		mView = inflater.inflate(R.layout.fragment_findpasswd_newpasswd,
				container, false);

		et = (EditText) mView.findViewById(R.id.et_findpasswd_newpwd_pwd);
		mView.findViewById(R.id.tv_findpasswd_newpwd_commit)
				.setOnClickListener(this);
		((CheckBox) mView.findViewById(R.id.cb_findpasswd_showpasswd))
				.setOnCheckedChangeListener(this);

		progress = new ProgressDialog(getActivity());

		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findpasswd_newpwd_commit: {
			// An empty password is ignored without any message.
			if (!TextUtils.isEmpty(et.getText())) {
				commit();
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_findpasswd_showpasswd: {
			if (isChecked) {
				// A visible-password variation when checked, a masked one when unchecked; both
				// keep the text class.
				et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Changing the input type moves the cursor, so it is put back after the last
			// character.
			Editable etable = et.getText();
			Selection.setSelection(etable, etable.length());
		}
			break;

		default:
			break;
		}
	}

	/**
	 * @see com.c.ctools.util.WebService.OnGetResultListener#onGetResult(java.lang.String)
	 */
	@Override
	public void onGetResult(String result) {
		progress.cancel();

		JSONParser mParser = new JSONParser(result);
		JSONObject mObject = mParser.getJSONObjectArray()[0];

		// Only a non-empty "true" field counts as success; a missing field is treated as failure.
		if (TextUtils.isEmpty(mParser.getStringResult(mObject, "true"))) {
			Toast.showToast(getActivity(), "重置失败", Toast.SHORT, 0);
		} else {
			Toast.showToast(getActivity(), "重置成功", Toast.SHORT, 0);

			// Clearing the codes makes FindPasswdActivity start at step 1 the next time it opens.
			app.getFindPwdAuthCode().clear();
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					new Intent(
							FindPasswdActivity.Receiver.BROADCAST_STEP3_DONE));
		}
	}

	/**
	 * @see com.c.ctools.util.WebService.OnGetResultListener#onWSError(java.lang.String)
	 */
	@Override
	public void onWSError(String message) {
		progress.cancel();

		Toast.showToast(getActivity(), "重置失败", Toast.SHORT, 0);
	}

	private void commit() {
		progress.show();

		// The user name comes from the "username" preference written by MAuth and is null if that
		// step never stored one. The second argument is passed as null.
		new WSUtil(getActivity(), this).sendPasswdModify(
				FNApplication.getUserConfigs().getString("username", null),
				null, et.getText().toString());
	}
}
