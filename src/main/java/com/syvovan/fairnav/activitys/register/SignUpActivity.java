/*
 * Runs sign-up as a chain of web-service calls that all report to one onGetResult. commit
 * validates name and phone, then opens a bottom dialog summarising the entered fields. In that
 * dialog the user requests an SMS code, and auth compares the typed code with the one the server
 * returned. A match triggers register with a fixed default password, then saveUserInfo and
 * sendOrderForm. A successful order broadcasts a login-result intent and closes the screen. Method
 * records which call is in flight so the shared callback can tell the responses apart.
 */
package com.syvovan.fairnav.activitys.register;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.dialog.Dialog;
import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class SignUpActivity extends Activity implements View.OnClickListener, WebService.OnGetResultListener{

	private final String DefaultPasswd = "888888";
	private ProgressDialog progress = null;
	private Dialog auth = null;
	private String sName = "";
	private String sUsername = "";
	private EditText etAuthCode = null;
	/**
	 * Holds the code returned by the auth-code request and stays null until that request succeeds.
	 */
	private String AuthCode = null;
	private String Method = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		initUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_signupactivity_commit:
			commit();
			break;
		case R.id.img_app_leftbtn:
			finish();
			break;
		case R.id.tv_signupauthdialog_getauth:
			getAuthCode();
			break;
		case R.id.tv_signupauthdialog_commit:
			auth();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetResult(String result) {
		JSONParser mParser = new JSONParser(result);
		JSONObject mObject = mParser.getJSONObjectArray()[0];
		// A response counts as success only when its first object has no "false" value and the
		// progress dialog is still showing. A response arriving after the dialog was dismissed
		// therefore takes the failure branch.
		if (TextUtils.isEmpty(mParser.getStringResult(mObject, "false")) && progress.isShowing()) {
			if (Method.equals("getAuthCode")) {
				progress.cancel();
				AuthCode = mParser.getStringResult(mObject, "true");
				Toast.showToast(this, "短信已发送，请查收", Toast.SHORT, 0);
			} else if (Method.equals("register")) {
				saveUserInfo();
				sendOrderForm();
			} else if (Method.equals("sendOrderForm")) {
				progress.cancel();
				sendBroadcast(new Intent("com.syvovan.fairnav.util.FNLogin.onGetResult"));
				finish();
			}
		} else {
			progress.cancel();
			if (Method.equals("register")) {
				// 107: the account already exists, so continue as if registered
				if (mParser.getStringResult(mObject, "false").equals("107")) {
					// The dialog was cancelled just above, so it is shown again; otherwise the
					// sendOrderForm response would fail the isShowing check and be reported as a
					// failure.
					progress.show();
					saveUserInfo();
					sendOrderForm();
				} else {
					Toast.showToast(this, "注册失败，请重试", Toast.SHORT, 0);
				}
			} else if (Method.equals("getAuthCode")) {
				Toast.showToast(this, "验证码发送失败，请重试", Toast.SHORT, 0);
			} else {
				Toast.showToast(this, "报名失败，请重试", Toast.SHORT, 0);
			}
		}
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(this, message, Toast.SHORT, 0);
	}
	
	private void initUI() {
		((TextView)findViewById(R.id.tv_app_title)).setText("报名登记");
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);
		findViewById(R.id.tv_signupactivity_commit).setOnClickListener(this);
	}
	
	@SuppressWarnings("static-access")
	private void commit() {
		EditText name = (EditText) findViewById(R.id.et_signupactivity_name);
		EditText phone = (EditText) findViewById(R.id.et_signupactivity_phone);
		EditText comp = (EditText) findViewById(R.id.et_signupactivity_comp);
		EditText part = (EditText) findViewById(R.id.et_signupactivity_part);
		EditText address = (EditText) findViewById(R.id.et_signupactivity_address);
		EditText zipcode = (EditText) findViewById(R.id.et_signupactivity_zipcode);
		EditText email = (EditText) findViewById(R.id.et_signupactivity_email);
		if (TextUtils.isEmpty(name.getText().toString())) {
			Toast.showToast(this, "请填写姓名", Toast.SHORT, 0);
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			Toast.showToast(this, "请填写手机号码", Toast.SHORT, 0);
		} else {
			// Accepted prefixes are 13 to 19. For example, "15912345678" has length 11 and prefix
			// "15", so it passes, while "12912345678" is rejected.
			ArrayList<String> list = new ArrayList<String>();
			list.add("18");
			list.add("15");
			list.add("13");
			list.add("14");
			list.add("16");
			list.add("17");
			list.add("19");
			if (phone.getText().toString().length() == 11 && 
					(list.contains(phone.getText().toString().substring(0, 2)))) {
				sName = name.getText().toString();
				sUsername = phone.getText().toString();
				Resources res = getResources();
				// Labels and values are passed in matching order, seven each, so showAuthDialog
				// pairs them line by line. Only name and phone are required; the other values may
				// be empty.
				showAuthDialog(new String[]{res.getString(R.string.signupwindow_name), 
							res.getString(R.string.signupwindow_phone), 
							res.getString(R.string.signupwindow_comp), 
							res.getString(R.string.signupwindow_part), 
							res.getString(R.string.signupwindow_address), 
							res.getString(R.string.signupwindow_zipcode), 
							res.getString(R.string.signupwindow_email)
						}, new String[]{name.getText().toString(), 
								phone.getText().toString(), 
								comp.getText().toString(), 
								part.getText().toString(), 
								address.getText().toString(), 
								zipcode.getText().toString(), 
								email.getText().toString()});
			} else {
				Toast.showToast(this, "手机号码错误", Toast.SHORT, 0);
			}
		}
	}
	
	private void showAuthDialog (String[] keys, String[] values) {
		// Arrays of unequal length produce no dialog. Otherwise each pair becomes one "label :
		// value" line of the summary.
		if (keys.length == values.length) {
			String result = "";
			for (int i = 0; i < keys.length; i++) {
				result += (keys[i] + " : " + values[i] + "\n");
			}
			View dContent = LayoutInflater.from(this).inflate(R.layout.fragment_signup_authdialog, null);
			((TextView)dContent.findViewById(R.id.tv_signupauthdialog_content)).setText(result);
			dContent.findViewById(R.id.tv_signupauthdialog_getauth).setOnClickListener(this);
			dContent.findViewById(R.id.tv_signupauthdialog_commit).setOnClickListener(this);
			// etAuthCode and auth always refer to the newest dialog, since each successful commit
			// builds a fresh one.
			etAuthCode = (EditText) dContent.findViewById(R.id.et_signupauthdialog_authcode);
			auth = new Dialog(this);
			auth.setContentView(dContent);
			auth.setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			auth.setGravity(Gravity.BOTTOM, 0, 0);
			auth.setCanceledOnTouchOutside(false);
			auth.show();
		}
	}
	
	private void getAuthCode() {
		Method = "getAuthCode";
		// progress is created lazily here and in register, because onCreate does not create it.
		if (progress == null) {
			progress = new ProgressDialog(this);
		}
		progress.show();
		new WSUtil(this, this).getAuthCode(sUsername);
	}
	
	@SuppressWarnings("static-access")
	private void auth() {
		// Before a code has arrived, AuthCode is null and equals returns false, so any input is
		// rejected. On a match the dialog closes before registration starts.
		if (etAuthCode.getText().toString().equals(AuthCode)) {
			auth.cancel();
			register();
		} else {
			Toast.showToast(this, "验证码错误", Toast.SHORT, 0);
			etAuthCode.setText("");
		}
	}
	
	private void register() {
		Method = "register";
		if (progress == null) {
			progress = new ProgressDialog(this);
		}
		progress.show();
		// sName and sUsername are each sent twice alongside the default password; saveUserInfo
		// later stores the same values locally.
		new WSUtil(this, this).Register(sUsername, sName, sName, DefaultPasswd, sUsername);
	}
	
	private void saveUserInfo() {
		SharedPreferences.Editor editor = FNApplication.getUserConfigs().edit();
		editor.putString("realname", sName);
		editor.putString("nickname", sName);
		editor.putString("username", sUsername);
		editor.putString("passwd", DefaultPasswd);
		editor.putString("phonenum", sUsername);
		// commit writes the preferences synchronously before the user is marked as logged in.
		editor.commit();
		FNApplication.setLogined(true);
	}
	
	private void sendOrderForm() {
		Method = "sendOrderForm";
		// Unlike the other requests, this one neither creates nor shows the progress dialog. It
		// relies on the dialog left showing since register.
		new WSUtil(this, this).sendOrderForm(sUsername, "13507", "1", "0");
	}
	
}
