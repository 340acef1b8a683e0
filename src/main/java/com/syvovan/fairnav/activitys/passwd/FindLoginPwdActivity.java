/*
 * Sets a new login password after recovery. The user enters the new password twice, and a
 * background thread sends the mobile number from the "uid" extra and both entries to the
 * modifyExtadUserpwd service. The thread reduces the reply to a code string "1" to "4" and posts
 * it to a Handler created in the click listener. That Handler dismisses the progress dialog and
 * shows a centred toast: success, unknown user, mismatch or network error. The "currentIntent"
 * entry in the "data" preferences is set to "99" when the screen opens and to "1" after success.
 */
package com.syvovan.fairnav.activitys.passwd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindLoginPwdActivity extends Activity{
	WSUtils webservice;
	ProgressDialog dialog;
	/**
	 * Read in setTextView, which onCreate calls before any click can start a request.
	 */
	private String uidString = null;
	private EditText newPwdEditText;
	private EditText anginPwdEditText;
	private Button okButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findloginpwd_activity);
		createView();
		setTextView();
		SharedPreferences info = getSharedPreferences("data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor infoEditor = info.edit();
		infoEditor.putString("currentIntent", "99");
		infoEditor.commit();
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; whether the two entries match is left to the
				// service, which reports a mismatch as code 3.
				if(!newPwdEditText.getText().toString().equals("")&&
						!anginPwdEditText.getText().toString().equals(""))
				{
					dialog =new ProgressDialog(FindLoginPwdActivity.this);
			        dialog.setMessage("正在提交申请……");
			        dialog.show();
					// Created inside a click, so it runs on the UI thread, where dismissing the
					// dialog and showing toasts is allowed.
					payPwdThread(new Handler()
					{
						@Override
						public void handleMessage(Message msg)
						{
							// The worker posts codes as strings in msg.obj, and parseInt turns
							// them back into the case values.
							switch(Integer.parseInt(msg.obj.toString()))
							{
								case 1:
									dialog.dismiss();
									Toast toast1 = Toast.makeText(FindLoginPwdActivity.this, "   新密码设置成功      ", Toast.LENGTH_LONG);
									toast1.setGravity(Gravity.CENTER, 0, 0);
									toast1.show();
									SharedPreferences.Editor infoEditor = getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
									infoEditor.putString("currentIntent", "1");
									infoEditor.commit();
									FindLoginPwdActivity.this.finish();
									break;
								case 2:
									dialog.dismiss();
									Toast toast2 = Toast.makeText(FindLoginPwdActivity.this, "   不存在该用户      ", Toast.LENGTH_LONG);
									toast2.setGravity(Gravity.CENTER, 0, 0);
									toast2.show();
									break;
								case 3:
									dialog.dismiss();
									Toast toast3 = Toast.makeText(FindLoginPwdActivity.this, "   新密码和确认密码不一致      ", Toast.LENGTH_LONG);
									toast3.setGravity(Gravity.CENTER, 0, 0);
									toast3.show();
									break;
								case 4:
									dialog.dismiss();
									Toast toast= Toast.makeText(FindLoginPwdActivity.this, "   网络不通，请重试……      ", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									break;
								}
						}
					});
				}else 
				{
					Toast toast = Toast.makeText(FindLoginPwdActivity.this, "请输入密码", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}
	
	private void payPwdThread(final Handler handler) 
	{
		new Thread(new Runnable()
        {
			@Override
			public void run()
			{
				// The request and both EditText reads happen on the worker thread started here.
				webservice = new WSUtils("", "modifyExtadUserpwd","http://203.0.113.56/services/ExtadUserService");				
				webservice.addElements("mobile", uidString);
				webservice.addElements("clientid", "1019");
				webservice.addElements("new_pwd", newPwdEditText.getText().toString());
				webservice.addElements("cfm_pwd", anginPwdEditText.getText().toString());
				String resString = webservice.getRemoteInfo(webservice.getElement());
				JSONArray array = null;
				JSONObject object = null;
				try
				{					
					System.out.println(resString);
					// The reply must be a JSON array whose first object holds "true" on success,
					// or "false" with an error code. JSONObject.get throws for a missing key, so a
					// reply without "true" lands in the catch, not past the null test.
					array=new JSONArray(resString);
					object = (JSONObject) array.get(0);	
					if(object.get("true")!=null)
						handler.obtainMessage(0,"1").sendToTarget();
				} catch (JSONException e1)
				{
					// 无 "true" 时按 "false" 中的错误码区分
					try
					{
						// object is still null when the reply was not an array or the array was
						// empty, which is reported as code 4. Server code "106" maps to 2 and
						// "105" maps to 3.
						if(object == null)
							handler.obtainMessage(0,"4").sendToTarget();
						
						else if(object.getString("false").equals("106"))
							handler.obtainMessage(0,"2").sendToTarget();	
						
						else if(object.getString("false").equals("105"))
							handler.obtainMessage(0,"3").sendToTarget();	
						
					} catch (JSONException e)
					{
						e.printStackTrace();
						handler.obtainMessage(0,"4").sendToTarget();
					}
				}catch(Exception e)
				{
					Thread.interrupted();
					e.printStackTrace();
					// Any other failure, such as a null reply or a first element that is not an
					// object, is reported as code 4.
					handler.obtainMessage(0,"4").sendToTarget();
				}
			}
		}).start();
	}
	
	public void createView()
	{
		newPwdEditText = (EditText) findViewById(R.id.findloginpwd_newpwd);
		anginPwdEditText = (EditText) findViewById(R.id.findloginpwd_aginpwd);
		okButton = (Button) findViewById(R.id.findloginpwd_findButton);
	}
	
	public void setTextView()
	{
		uidString = getIntent().getExtras().getString("uid");
	}
}
