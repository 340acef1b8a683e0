/*
 * Collects registration input for a phone number passed in by the launching Intent, sends it to a
 * registration web service on a background thread, and shows the outcome on the UI thread. The
 * click listener copies the form state into fields, then regUser builds the request and posts a
 * message code to m_Handler. m_Handler closes the progress dialog, then either shows a toast, an
 * alert for a server error code, or saves nothing further and opens MainActivity. Codes 0 and 1
 * are local outcomes; the others come straight from the server's "false" value.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.c.ctools.dialog.ProgressDialog;
import com.syvovan.fairnav.activitys.register.AgreementActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.SPGetData;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class RegisterActivity extends Activity {

	EditText user_edit, nick_edit, hykh_edit, dlma_edit, redlma_edit;
	Button submit_btn;
	TextView agreeTextView;
	CheckBox checkbox;
	Context context;
	String phone;
	int msgint = -1;
	/**
	 * Set on the UI thread by btnListener just before regUser starts its thread, which sends it as
	 * "1" or "0".
	 */
	String is_agree = "0";
	String username = "";
	String hykh = "";
	Message msg;
	private ProgressDialog progress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regsiter_3);

		context = this;
		progress = new ProgressDialog(this);

		user_edit = (EditText) findViewById(R.id.user_edit);// 用户名
		nick_edit = (EditText) findViewById(R.id.nick_edit);// 昵称
		hykh_edit = (EditText) findViewById(R.id.hykh_edit);// 会员名
		dlma_edit = (EditText) findViewById(R.id.dlma_edit);// 登录码
		redlma_edit = (EditText) findViewById(R.id.redlma_edit);// 确认登录码

		checkbox = (CheckBox) findViewById(R.id.checkBox1);
		agreeTextView = (TextView) findViewById(R.id.agree);
		agreeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AgreementActivity.class));
			}
		});
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(btnListener);
		// Requires the launching Intent to carry a "phone" extra, since getExtras() returns null
		// when there are no extras.
		phone = getIntent().getExtras().getString("phone");
		user_edit.setText(phone);
		// Needs a phone of at least 11 characters; for example "13800001234" gives characters 7 to
		// 10, so the nickname becomes "121LM1234".
		nick_edit.setText("121LM" + phone.substring(7, 11));

	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog opened here is closed by m_Handler, whichever message code the request
			// ends with.
			progress.show();
			username = user_edit.getText().toString();
			hykh = hykh_edit.getText().toString();
			is_agree = checkbox.isChecked() ? "1" : "0";
			regUser();
		}
	};

	private void regUser() {
		// The network call runs off the UI thread, and every outcome goes back through m_Handler
		// so that views are only touched on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					WSUtils ws = new WSUtils(Config.Method.regUser_NAMESPACE,
							Config.Method.regUser_METHOD_NAME, Config.Server.regUserURL);
					ws.addElements("pwd", dlma_edit.getText().toString());
					ws.addElements("pwd_cfm", redlma_edit.getText().toString());
					ws.addElements("mobile", phone);
					ws.addElements("client", "1019");
					ws.addElements("is_agree", is_agree);

					String result = ws.getRemoteInfo(ws.getElement());
					System.out.println("ws.getElement()--111----" + result);

					if (result.equals(null)) {
						m_Handler.obtainMessage(0).sendToTarget();
					} else {
						// Drops the first and last characters of the reply, so a reply such as
						// [{"true":"42"}] becomes {"true":"42"} before parsing.
						result = result.substring(1, result.length() - 1);
						JSONObject json = new JSONObject(result);
						// A "false" key carries the error code as text; a value that is not an
						// integer throws, and the catch turns it into message 0.
						if (json.has("false")) {
							msg = m_Handler.obtainMessage();
							msg.what = Integer.parseInt(json.getString("false"));
							m_Handler.sendMessage(msg);
						} else {
							String uid = json.getString("true");
							System.out.println("uid--" + uid);
							FNApplication.setJPushAliasAndTags(uid);
							// commit() runs before message 1 is sent because case 1 reads
							// "username" back from these same settings.
							FNApplication.getSettings().edit()
									.putString("username", uid)
									.putString("passwd", dlma_edit.getText().toString())
									.putString("phone", phone).commit();
							m_Handler.obtainMessage(1).sendToTarget();
						}
					}

				} catch (Exception e) {
					m_Handler.obtainMessage(0).sendToTarget();
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread.
	 */
	Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (progress.isShowing()) {
				progress.cancel();
			}

			// Codes 101 to 118 are server error codes, each shown in an alert; any code not listed
			// falls to default, which only closes the progress dialog.
			switch (msg.what) {

			case 0:
				toast("网络不稳定请重试");
				break;
			case 1:
				SPGetData spdata = new SPGetData(RegisterActivity.this);
				spdata.get("1101,1100,1099,1098,1097,1096", FNApplication
						.getSettings().getString("username", null));

				startActivity(new Intent(RegisterActivity.this,
						MainActivity.class));
				finish();
				break;
			case 101:

				popAlert("提示信息", "请阅读注册协议");
				break;
			case 102:

				popAlert("提示信息", "用户名不可为空");
				break;
			case 103:

				popAlert("提示信息", "用户名过短");
				break;

			case 104:

				popAlert("提示信息", "用户名过长");
				break;
			case 105:

				popAlert("提示信息", "用户名格式不正确");
				break;
			case 106:

				popAlert("提示信息", "用户名与关键字冲突");
				break;
			case 107:

				popAlert("提示信息", "用户名已存在");
				break;
			case 108:
				popAlert("提示信息", "密码中有非法字符");
				break;
			case 109:
				popAlert("提示信息", "确认密码中有非法字符");
				break;
			case 110:
				popAlert("提示信息", "密码与确认密码不一致");
				break;

			case 111:
				popAlert("提示信息", "密码不可为空");
				break;
			case 112:
				popAlert("提示信息", "手机号码已经存在");
				break;

			case 117:
				popAlert("提示信息", "电话号码不能为空");
				break;
			case 118:
				popAlert("提示信息", "客户端编号不能为空");
				break;

			default:
				break;

			}
		}
	};

	/**
	 * Any exception from building or showing the dialog is printed and swallowed, and the empty
	 * button handler lets the button simply dismiss the dialog.
	 */
	public void popAlert(String title, String msg) {

		try {
			new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dlg, int which) {

						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 提示
	 * 
	 * @param text
	 */
	private void toast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
