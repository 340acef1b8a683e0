/*
 * Runs the login screen. The saved phone and password are restored from FNApplication settings. A
 * lock toggle decides whether the password is remembered, and an auto-login checkbox is saved at
 * once. login() shows a progress dialog, saves the phone, starts an SPGetData fetch and calls
 * WSUtil.Login with this activity as the listener. The reply comes back to onGetResult or
 * onWSError. Both act only while the progress dialog is still showing.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.syvovan.fairnav.activitys.passwd.FindLoginPwdCodeActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.SPGetData;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

public class LoginActivity extends Activity implements View.OnClickListener,
		WebService.OnGetResultListener, CompoundButton.OnCheckedChangeListener {
	private final String strTitle = "用户登录";
	private ProgressDialog progress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		progress = new ProgressDialog(this);
		// Fills the fields from the "phone" and "passwd" settings, which login and setPasswdLock
		// write.
		setEditTextCotent(getUsername(), getPasswd());

		getUsernameClearBtn().setOnClickListener(this);
		getPasswdLockBtn().setOnClickListener(this);
		getLoginBtn().setOnClickListener(this);
		getLoginCheck().setOnCheckedChangeListener(this);

		// With no stored choice, the password lock starts selected, so passwords are remembered by
		// default.
		getPasswdLockBtn().setSelected(
				FNApplication.getSettings().getBoolean("lockpasswd", true));
		getLoginCheck().setChecked(
				FNApplication.getSettings().getBoolean("autologin", false));
		// Auto-login uses the restored field text. It does nothing unless both fields are
		// non-empty.
		if (getLoginCheck().isChecked()) {
			login(getPhoneText(), getPasswdText());
		}
		initTitle();
		getRegistBtn().setOnClickListener(this);
		getFindPwdBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are fetched again through findViewById and compared with the clicked view to
		// choose the action.
		if (getUsernameClearBtn().equals(v)) {
			getUsernameEdit().setText(null);
		} else if (getPasswdLockBtn().equals(v)) {
			setPasswdLock(!getPasswdLockBtn().isSelected());
		} else if (getLoginBtn().equals(v)) {
			login(getPhoneText(), getPasswdText());
		} else if (getRegistBtn().equals(v)) {
			startActivity(new Intent(this, MobileCodeActivity.class));
		} else if (getFindPwdBtn().equals(v)) {
			startActivity(new Intent(this, FindLoginPwdCodeActivity.class));
		}
	}

	@Override
	public void onGetResult(String result) {
		System.out.println("result-" + result);
		// A result that arrives after the dialog was dismissed is dropped. This also stops a
		// second callback from being handled twice.
		if (progress.isShowing()) {
			progress.cancel();
			JSONParser parser = new JSONParser(result);
			// The first object in the parsed array carries any error code under the key "false".
			// An empty value means success. In that case its USER_ID is saved as "username" and
			// passed to setJPushAliasAndTags.
			String strError = parser.getStringResult(
					parser.getJSONObjectArray()[0], "false");
			if (TextUtils.isEmpty(strError)) {
				FNApplication
						.getSettings()
						.edit()
						.putString("username",
								parser.getStringResult(
										parser.getJSONObjectArray()[0],
										"USER_ID")).commit();
				FNApplication.setJPushAliasAndTags(parser.getStringResult(
						parser.getJSONObjectArray()[0], "USER_ID"));
				FNApplication.setLogined(true);
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				// The error code must be numeric, or Integer.parseInt throws. 101 shows the
				// wrong-account-or-password message, and any other code shows a generic retry
				// message.
				switch (Integer.parseInt(strError)) {
				case 101:
					Toast.showToast(this, "帐号或密码不正确", Toast.SHORT, 0);
					break;

				default:
					Toast.showToast(this, "登录失败，请重试", Toast.SHORT, 0);
					break;
				}
			}
		}
	}

	@Override
	public void onWSError(String message) {
		if (progress.isShowing()) {
			progress.cancel();
			Toast.showToast(this, message, Toast.SHORT, 0);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener is attached before onCreate restores the checkbox, so restoring it also
		// writes the same value back.
		FNApplication.getSettings().edit()
				.putBoolean("autologin", isChecked).commit();
	}

	private View getUsernameClearBtn() {
		return this.findViewById(R.id.login_clearusername);
	}

	private View getPasswdLockBtn() {
		return this.findViewById(R.id.login_lockpasswd);
	}

	private View getLoginBtn() {
		return this.findViewById(R.id.login_loginbtn);
	}

	private EditText getUsernameEdit() {
		return (EditText) this.findViewById(R.id.login_username);
	}

	private TextView getRegistBtn() {
		return (TextView) this.findViewById(R.id.registerbtn);
	}

	private TextView getFindPwdBtn() {
		return (TextView) this.findViewById(R.id.findpwdbtn);
	}

	private EditText getPasswdEdit() {
		return (EditText) this.findViewById(R.id.login_passwd);
	}

	private String getPhoneText() {
		return getUsernameEdit().getText().toString();
	}

	private String getPasswdText() {
		return getPasswdEdit().getText().toString();
	}

	private String getUsername() {
		return FNApplication.getSettings().getString("phone", null);
	}

	private String getPasswd() {
		return FNApplication.getSettings().getString("passwd", null);
	}

	private void setEditTextCotent(String username, String passwd) {
		getUsernameEdit().setText(username);
		getPasswdEdit().setText(passwd);
	}

	private CheckBox getLoginCheck() {
		return (CheckBox) this.findViewById(R.id.login_autologin);
	}

	/**
	 * Locking stores the password currently typed. Unlocking writes null under "passwd" so nothing
	 * is kept. Each path shows a toast with a matching lock icon.
	 */
	private void setPasswdLock(boolean lock) {
		getPasswdLockBtn().setSelected(lock);
		FNApplication.getSettings().edit().putBoolean("lockpasswd", lock)
				.commit();
		if (lock) {
			FNApplication.getSettings().edit()
					.putString("passwd", getPasswdText()).commit();
			Toast.showToast(this, "记住密码", Toast.SHORT,
					R.drawable.icon_lock_lock);
		} else {
			FNApplication.getSettings().edit().putString("passwd", null)
					.commit();
			Toast.showToast(this, "不记住密码", Toast.SHORT,
					R.drawable.icon_lock_open);
		}
	}

	private void login(String phone, String passwd) {
		// The check reads the fields directly, not the parameters. The shown callers always pass
		// the same field text.
		if (!TextUtils.isEmpty(getPhoneText())
				&& !TextUtils.isEmpty(getPasswdText())) {
			progress.show();
			FNApplication
					.getSettings()
					.edit()
					.putString("phone", getPhoneText())
					.putString("passwd",
							getPasswdLockBtn().isSelected() ? getPasswdText()
									: null).commit();
			SPGetData spdata = new SPGetData(this);
			// Uses the "username" saved by the last successful login. Before any login it is null.
			spdata.get(
					"1101,1100,1099,1098,1097,1096",
					FNApplication.getSettings()
							.getString("username", null));
			// This activity is passed as the listener, so the reply arrives at onGetResult or
			// onWSError.
			new WSUtil(this, this).Login(phone, passwd);
		}
	}
	
	/**
	 * Sets the title and turns the left title-bar image into a back button that finishes the
	 * activity.
	 */
	private void initTitle(){
		((TextView) findViewById(R.id.tv_app_title)).setText("用户登录");
		ImageView goback = ((ImageView) findViewById(R.id.img_app_leftbtn));
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
