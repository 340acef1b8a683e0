/*
 * Lets the user request an SMS verification code for a phone number, then checks the typed code
 * before opening FindLoginPwdActivity. payPwdThread calls the web service on a background thread
 * and reports a one-digit result string through a Handler, which the click listener maps to a
 * toast. Result "1" starts buttonThread, which counts down the shared `second` field once per
 * second and posts a tick or finish message that updates the button. The countdown is mirrored
 * into Config.FIND_LOGIN_SECOND so a new instance resumes it. `code` is written by the request
 * thread and read by the OK listener.
 */
package com.syvovan.fairnav.activitys.passwd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回登录密码
 */
public class FindLoginPwdCodeActivity extends Activity {
	Context context;
	ProgressDialog dialog;
	Button getCodeButton, okButton;
	EditText uidText, yzmcode;
	/**
	 * Verification code taken from the server reply's "true" field; it stays null until a send
	 * succeeds.
	 */
	String code;
	/**
	 * Remaining countdown seconds. It is shared by the countdown thread, which decrements it, and
	 * the UI handler, which shows it.
	 */
	int second = 180;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findloginpwd);
		// Records "99" under "currentIntent" in the "data" preferences; commit() writes
		// synchronously.
		SharedPreferences.Editor infoEditor = getSharedPreferences("data", MODE_PRIVATE)
				.edit();
		infoEditor.putString("currentIntent", "99");
		infoEditor.commit();
		context = this;
		uidText = (EditText) findViewById(R.id.findLoginPwd_uid);
		yzmcode = (EditText) findViewById(R.id.findLoginPwd_msg);
		getCodeButton = (Button) findViewById(R.id.findLoginPwd_getMsg);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an empty field is rejected; any other text is sent as the mobile number.
				if (uidText.getText().toString().equals("")) {
					toast(" 请输入手机号 ");
				} else {
					// The button stays disabled while the request runs; every error case below
					// re-enables it, and on success the countdown re-enables it at the end.
					getCodeButton.setClickable(false);
					dialog = new ProgressDialog(FindLoginPwdCodeActivity.this);
					dialog.setMessage("正在发送验证码……");
					dialog.show();
					// The Handler is created on the UI thread, so handleMessage runs there even
					// though payPwdThread posts from a worker thread.
					payPwdThread(new Handler() {
						public void handleMessage(Message msg) {
							switch (Integer.parseInt(msg.obj.toString())) {
							case 1: // 正确
								toast("验证码已发送,注意查收");
								dialog.dismiss();
								getCodeButton.setTextColor(Color.GRAY);
								// Resetting to 180 before starting the countdown means a value
								// left from an earlier run cannot shorten this one.
								second = 180;
								buttonThread(new Handler() {
									public void handleMessage(Message msg) {
										// "2" arrives once per tick with `second` already
										// decremented; "1" arrives once when the count reaches
										// zero.
										if (msg.obj.toString().equals("2")) {
											getCodeButton
													.setText("获取验证码("
															+ second + ")");
										} else if (msg.obj.toString().equals(
												"1")) {
											getCodeButton
													.setTextColor(Color.BLACK);
											getCodeButton.setClickable(true);
											getCodeButton.setText("重新获取验证码");
										}
									}
								});
								break;
							case 2: // 手机号为空
								toast("手机号不可为空");
								getCodeButton.setClickable(true);
								dialog.dismiss();
								break;
							case 3: // 未知错误
								getCodeButton.setClickable(true);
								toast("未知错误");
								dialog.dismiss();
								break;
							case 4: // 当天超过5次
								getCodeButton.setClickable(true);
								toast("当天发送的验证码超过5次，不能再次发送");
								dialog.dismiss();
								break;
							case 5: // 短信发送失败
								getCodeButton.setClickable(true);
								toast("短信服务器正忙……");
								dialog.dismiss();
								break;
							case 6: // 客户端网络不稳定
								getCodeButton.setClickable(true);
								toast("网络不稳定,请重试");
								dialog.dismiss();
								break;
							case 7: // 该用户名不存在，或没有手机号
								getCodeButton.setClickable(true);
								toast("该用户名不存在，或没有手机号");
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
				}
			}
		});
		okButton = (Button) findViewById(R.id.findLoginPwd_okButton);
		okButton.setOnClickListener(btnListener);
		// Resumes a countdown left running by an earlier instance. For example, leaving with 120
		// seconds remaining and reopening shows 119, 118 and so on.
		if (Config.FIND_LOGIN_SECOND > 0) {
			getCodeButton.setClickable(false);
			getCodeButton.setTextColor(Color.GRAY);
			second = Config.FIND_LOGIN_SECOND;
			buttonThread(new Handler() {
				public void handleMessage(Message msg) {
					if (msg.obj.toString().equals("2")) {
						getCodeButton.setText("获取验证码(" + second + ")");
					} else if (msg.obj.toString().equals("1")) {
						getCodeButton.setTextColor(Color.BLACK);
						getCodeButton.setClickable(true);
						getCodeButton.setText("重新获取验证码");
					}
				}
			});
		}
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				String phonecode = yzmcode.getText().toString();
				// Before any successful send `code` is null, and equals(null) returns false, so
				// every entry gets the mismatch toast.
				if (phonecode.equals(code)) {
					Bundle bundle = new Bundle();
					// The phone number field is passed on under the key "uid".
					bundle.putString("uid", uidText.getText().toString());
					Intent intent = new Intent(FindLoginPwdCodeActivity.this,
							FindLoginPwdActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing removes this screen, so Back from the next screen does not return
					// here.
					finish();
				} else {
					toast("验证码不符");
				}
			} catch (Exception e) {
				e.toString();
			}
		}
	};

	/**
	 * Each pass sleeps one second and then decrements, so a start of 180 gives 180 "2" messages
	 * about a second apart, followed by one "1".
	 */
	private void buttonThread(final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				while (second > 0) {
					try {
						Thread.sleep(1000);
						second--;
						// Written on every tick so the static value tracks the live count for a
						// later onCreate.
						Config.FIND_LOGIN_SECOND = second;
						handler.obtainMessage(0, "2").sendToTarget();
					} catch (Exception e) {
						// Clears the interrupt flag; the loop keeps running until `second` reaches
						// zero.
						Thread.interrupted();
						e.printStackTrace();
					}
				}
				handler.obtainMessage(0, "1").sendToTarget();
			}
		}).start();
	}

	/**
	 * The reply is expected to be a JSON array whose first object holds either "true" (the code)
	 * or "false" (a numeric error). Each outcome is turned into a message code for the handler.
	 */
	private void payPwdThread(final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				WSUtils ws = new WSUtils(Config.Method.getCode_NAMESPACE,
						Config.Method.getCode_METHOD_NAME, Config.Server.getCodeURL);
				ws.addElements("mobile", uidText.getText().toString());
				ws.addElements("clientname", "点钱");
				System.out.println("ws.getElement()------"+ws.getElement());
				String result = ws.getRemoteInfo(ws.getElement());
				System.out.println("ws.getElement()--111----"+result);
				JSONObject jsonObject = null;

				try {
					// getString throws JSONException when "true" is absent, which sends an error
					// reply into the branch below.
					jsonObject = (JSONObject) new JSONArray(result).get(0);
					code = jsonObject.getString("true");
					handler.obtainMessage(0, "1").sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					try {
						// Mapping: 101 gives "2", 102 gives "3", 103 gives "4", 104 gives "5", and
						// any other number gives "3". If the array itself failed to parse,
						// jsonObject is still null, and the resulting exception falls to e1, which
						// gives "6".
						int n = Integer.parseInt(jsonObject.getString("false"));
						switch (n) {
						case 101:
							System.out.println("22222222222222");
							handler.obtainMessage(0, "2").sendToTarget();
							break;
						case 102:
							System.out.println("333333333333");
							handler.obtainMessage(0, "3").sendToTarget();
							break;
						case 103:
							System.out.println("4444444444444");
							handler.obtainMessage(0, "4").sendToTarget();
							break;
						case 104:
							System.out.println("555555555555");
							handler.obtainMessage(0, "5").sendToTarget();
							break;
						default:
							handler.obtainMessage(0, "3").sendToTarget();
							break;
						}
					} catch (Exception e1) {
						System.out.println("66666666666666666");
						handler.obtainMessage(0, "6").sendToTarget();
						e1.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("777777777777777777777");
					handler.obtainMessage(0, "6").sendToTarget();
					Thread.interrupted();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Uses the activity stored in `context`, so it must be called on the UI thread, as the
	 * handlers do.
	 */
	private void toast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
