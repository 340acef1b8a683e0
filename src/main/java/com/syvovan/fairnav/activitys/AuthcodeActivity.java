/*
 * Handles the verification-code step of registration. The expected code and the phone number
 * arrive in the intent extras. Submitting compares the typed text with the code and opens
 * RegisterActivity with the phone. The send button asks the web service for a new code, reads it
 * from the reply, and starts a countdown. buttonThread decrements the shared second field once per
 * second and mirrors it into Config.REGESIT_SECOND, so a new instance can resume the countdown. It
 * posts "2" for each tick and "1" when done to a Handler that updates the send button on the UI
 * thread.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthcodeActivity extends Activity  {
	Context context;
	Button send_btn;
	Button submit_btn;
	String code;
	EditText yzmcode;
	TextView text;
	int second = 180;
	String phone;

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				String phonecode = yzmcode.getText().toString();
				// Exact, case-sensitive match. Any exception in this block is caught and its text
				// discarded.
				if (code.equals(phonecode)) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					Intent intent = new Intent(AuthcodeActivity.this,
							RegisterActivity.class);

					intent.putExtras(bundle);
					AuthcodeActivity.this.startActivity(intent);
					AuthcodeActivity.this.finish();
				} else {
					toast("验证码不符");
				}
			} catch (Exception e) {
				e.toString();
			}
		}
	};

	private View.OnClickListener send_btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WSUtils ws = new WSUtils(Config.Method.getCode_NAMESPACE,
					Config.Method.getCode_METHOD_NAME, Config.Server.getCodeURL);
			ws.addElements("mobile", phone);
			ws.addElements("clientid", "1019");
			ws.addElements("clientname", "点钱");
			System.out.println("ws.getElement()------"+ws.getElement());
			String result = ws.getRemoteInfo(ws.getElement());
			System.out.println("ws.getElement()--111----"+result);
			if (result == null) {
				toast("网络不稳定,请重试");
			} else {
				toast("验证码已发送");
				// Drops the first and last characters of the reply before parsing it as one JSON
				// object. If parsing fails, code keeps its previous value, but the countdown still
				// starts.
				result = result.substring(1, result.length() - 1);
				JSONObject jt;
				try {
					jt = new JSONObject(result);
					code = jt.getString("true");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				send_btn.setClickable(false);
				send_btn.setTextColor(Color.GRAY);
				// Restarts the countdown at a full 180 seconds for each new request.
				second = 180;
				buttonThread(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.obj.toString().equals("2")) {
							send_btn.setText("获取验证码(" + second + ")");
						} else if (msg.obj.toString().equals("1")) {
							send_btn.setTextColor(Color.BLACK);
							send_btn.setClickable(true);
							send_btn.setText("重新获取验证码");
						}
					}
				});
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regsiter_2);
		context = this;
		text = (TextView) findViewById(R.id.textView1);
		yzmcode = (EditText) findViewById(R.id.editText1);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(btnListener);
		// Resumes from the stored remaining time. For example, if an earlier instance stopped at
		// 130, the countdown continues from 130 instead of 180.
		second = Config.REGESIT_SECOND;
		send_btn = (Button) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(send_btnListener);
		buttonThread(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj.toString().equals("2")) {
					send_btn.setText("获取验证码(" + second + ")");
				} else if (msg.obj.toString().equals("1")) {
					send_btn.setTextColor(Color.BLACK);
					send_btn.setClickable(true);
					send_btn.setText("重新获取验证码");
				}
			}
		});

		Bundle b = getIntent().getExtras();
		code = b.getString("code");
		phone = b.getString("phone");
		text.setText("验证短信已发送到："+phone);
		send_btn.setTextColor(Color.GRAY);
		send_btn.setClickable(false);
	}

	/**
	 * The Handler is created on the UI thread, so its handleMessage runs there even though this
	 * thread does the counting.
	 */
	private void buttonThread(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (second > 0) {
					try {
						Thread.sleep(1000);
						second--;
						// Mirrors every tick into Config so the remaining time outlives this
						// activity.
						Config.REGESIT_SECOND = second;
						handler.obtainMessage(0, "2").sendToTarget();
					} catch (Exception e) {
						Thread.interrupted();
						e.printStackTrace();
					}
				}
				// Sent once the count reaches 0; the handlers then re-enable the send button.
				handler.obtainMessage(0, "1").sendToTarget();
			}
		}).start();
	}

	Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message amsg) {
			super.handleMessage(amsg);
			switch (amsg.what) {
			case 0:
				Toast.makeText(context, "啊，你点中我了 ", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void toast(String str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
