/*
 * Lets a logged-in user change their password. The username comes from stored settings. The old
 * password and the new one typed twice are checked locally, then sent through WSUtil with this
 * activity as the result listener. A progress dialog shows while the request runs, and onGetResult
 * or onWSError cancels it. On success the activity broadcasts an intent whose action is this
 * class's full name, then closes so receivers can react to the change.
 */
package com.syvovan.fairnav.activitys.passwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

public class NewPwdActivity extends Activity implements View.OnClickListener, WebService.OnGetResultListener {
	
	private ProgressDialog progress = null;
	private final String strTitle = "密码维护";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwdmodify);
		progress = new ProgressDialog(this);
		set();
		getCommitBtn().setOnClickListener(this);
		((TextView) findViewById(R.id.tv_app_title)).setText(strTitle);
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (getCommitBtn().equals(v)) {
			commit();
		}
	}

	@Override
	public void onGetResult(String result) {
		progress.cancel();
		// Success is judged only by the raw response text containing the quoted token "true". Any
		// other response counts as failure, including one with only an unquoted true.
		if(result.contains("\"true\"")){
			Toast.showToast(this, "修改成功，请重新登录", Toast.SHORT, 0);
			sendBroadcast(new Intent("com.syvovan.fairnav.activitys.passwd.NewPwdActivity"));
			finish();
		}else{
			Toast.showToast(this, "修改失败，请重试", Toast.SHORT, 0);
		}
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(this, message, Toast.SHORT, 0);
	}
	
	private void set() {
		((TextView)findViewById(R.id.passwdmodify_username)).setText(FNApplication.getSettings().getString("username", null));
	}
	
	/**
	 * These getters call findViewById on every use instead of caching the views.
	 */
	private EditText getOldView() {
		return (EditText) findViewById(R.id.passwdmodify_old);
	}
	
	private EditText getNewView() {
		return (EditText) findViewById(R.id.passwdmodify_new);
	}
	
	private EditText getNewView2() {
		return (EditText) findViewById(R.id.passwdmodify_new2);
	}
	
	private View getCommitBtn() {
		return findViewById(R.id.passwdmodify_modify);
	}
	
	@SuppressWarnings("static-access")
	private void commit() {
		// Checks run in order and stop at the first failure, so only one message is shown. The
		// equality check runs last, once all three fields are known to be non-empty.
		if (TextUtils.isEmpty(getOldView().getText())) {
			Toast.showToast(this, "请填写原密码", Toast.SHORT, 0);
		} else if (TextUtils.isEmpty(getNewView().getText())) {
			Toast.showToast(this, "请设置新密码", Toast.SHORT, 0);
		} else if (TextUtils.isEmpty(getNewView2().getText())) {
			Toast.showToast(this, "请确认新密码", Toast.SHORT, 0);
		} else if(!getNewView().getText().toString().equals(getNewView2().getText().toString())) {
			Toast.showToast(this, "新密码输入不一致", Toast.SHORT, 0);
		} else {
			progress.show();
			// The username sent is the one stored in settings under "username", the same value
			// set() displays.
			new WSUtil(this, this).sendPasswdModify(FNApplication.getSettings().getString("username", null), getOldView().getText().toString(), 
					getNewView().getText().toString());
		}
	}
	
}
