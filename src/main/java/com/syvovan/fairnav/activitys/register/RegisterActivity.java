/*
 * Registers a new account from a username, password and phone number. commit validates the fields,
 * shows a progress dialog and calls WSUtil.Register with this activity as listener. onGetResult or
 * onWSError then cancels the dialog and reports the outcome, closing the screen only on success.
 * The agreement link opens AgreementActivity, and a checkbox toggles whether the password is shown
 * in clear.
 */
package com.syvovan.fairnav.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, WebService.OnGetResultListener {
	
	private EditText etUsername = null;
	private EditText etPasswd = null;
	private EditText etPhone = null;
	private CheckBox cbShowPasswd = null;
	private CheckBox cbAgreement = null;
	private ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initUI();
		// The dialog is created before any click can send a request, so both commit and the result
		// callbacks find it set.
		progress = new ProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.tv_register_commit:
			commit();
			break;
		case R.id.img_app_leftbtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_register_showpasswd:
			if (isChecked) {
				// Both branches keep TYPE_CLASS_TEXT and swap only the variation, so the same
				// field switches between showing and masking its characters.
				etPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				etPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			Editable etable = etPasswd.getText();
			// Places the caret at the end of the text after the input type changes, so typing
			// continues after the last character.
			Selection.setSelection(etable, etable.length());
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetResult(String result) {
		progress.cancel();
		JSONParser mParser = new JSONParser(result);
		// Only the first object of the parsed response is examined. A non-empty "true" value means
		// success; otherwise the "false" value is read as an error code.
		JSONObject mObject = mParser.getJSONObjectArray()[0];
		if (TextUtils.isEmpty(mParser.getStringResult(mObject, "true"))) {
			String errorCode = mParser.getStringResult(mObject, "false");
			// A missing error code becomes "0" so Integer.valueOf has a number to parse. "0", like
			// every code except 107, gets the generic failure message.
			errorCode = ((TextUtils.isEmpty(errorCode)) ? "0" : errorCode);
			switch (Integer.valueOf(errorCode)) {
			case 107:
				Toast.showToast(this, "该帐号已存在", Toast.SHORT, 0);
				break;

			default:
				Toast.showToast(this, "注册失败", Toast.SHORT, 0);
				break;
			}
		} else {
			Toast.showToast(this, "注册成功", Toast.SHORT, 0);
			finish();
		}
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(this, message, Toast.SHORT, 0);
	}
	
	private void initUI() {
		((TextView) findViewById(R.id.tv_app_title)).setText("用户注册");
		findViewById(R.id.tv_register_commit).setOnClickListener(this);
		findViewById(R.id.tv_register_agreement).setOnClickListener(this);
		TextView agreement = (TextView) findViewById(R.id.tv_register_agreement);
		// setFlags replaces the paint's flags with the underline flag, so the agreement text is
		// drawn underlined like a link.
		agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
		etUsername = (EditText) findViewById(R.id.et_register_username);
		etPasswd = (EditText) findViewById(R.id.et_register_passwd);
		etPhone = (EditText) findViewById(R.id.et_register_phone);
		cbShowPasswd = (CheckBox) findViewById(R.id.cb_register_showpasswd);
		cbShowPasswd.setOnCheckedChangeListener(this);
		cbAgreement = (CheckBox) findViewById(R.id.cb_register_readagreement);
	}
	
	@SuppressWarnings("static-access")
	private void commit() {
		// Checks stop at the first failure, and the agreement checkbox is checked only after all
		// the fields pass.
		if (TextUtils.isEmpty(etUsername.getText())) {
			Toast.showToast(this, "请填写帐号", Toast.SHORT, 0);
		} else if (TextUtils.isEmpty(etPasswd.getText())) {
			Toast.showToast(this, "请填写密码", Toast.SHORT, 0);
		} else if (!checkPhone(etPhone.getText().toString())) {
			Toast.showToast(this, "请填写正确的手机号码", Toast.SHORT, 0);
		} else if (!cbAgreement.isChecked()) {
			Toast.showToast(this, "请阅读并同意注册协议", Toast.SHORT, 0);
		} else {
			progress.show();
			new WSUtil(this, this).Register(etUsername.getText().toString(),
					etPasswd.getText().toString(), etPhone.getText().toString());
		}
	}
	
	/**
	 * Accepts exactly 11 characters whose first two match 1 followed by 3 to 9. For example,
	 * "13812345678" passes, while "12812345678" or any 10-character number fails. The remaining
	 * characters are not checked.
	 */
	private boolean checkPhone(String phone) {
		boolean result = false;
		if (!TextUtils.isEmpty(phone)) {
			if ((phone.length() == 11) && 
					(phone.substring(0, 2).matches("1[3-9]"))) {
				result = true;
			}
		}
		return result;
	}
	
}
