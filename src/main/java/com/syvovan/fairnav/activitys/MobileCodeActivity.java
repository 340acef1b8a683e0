/*
 * Asks a web service to text a verification code to an 11-digit mobile number, then hands the code
 * and number to AuthcodeActivity. Work runs on background threads that send string-tagged messages
 * to handlers built on the main thread, which update the UI. A 180-second countdown keeps the
 * request button disabled and stores the remaining seconds in Config.REGESIT_SECOND, so reopening
 * the screen resumes the countdown instead of allowing an immediate repeat request.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovan.fairnav.config.Config;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class MobileCodeActivity extends Activity{

    int msgint=-1;
	// 上下文
	Context context;
	String code;
	String phone;
	
	String error="0";
	
	String orderId;
	String amount;
	EditText phone_edit;
	Button btn_yzm;
	/**
	 * Decremented once a second by buttonThread; the button stays unclickable until it reaches 0.
	 */
	int second=180;// 判断提交数据之后显示时间之用
	ProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regsiter_1);
		
		context=this;
		dialog=new ProgressDialog(this);
		phone_edit=(EditText)findViewById(R.id.editText1);
		btn_yzm=(Button)findViewById(R.id.button1);
		btn_yzm.setOnClickListener(btnListener);
		System.out.println(Config.REGESIT_SECOND);
		// A positive stored value means a countdown was still running when the screen was last
		// left, so the button starts disabled and counts down from that value.
		if(Config.REGESIT_SECOND>0){
			btn_yzm.setClickable(false);
			btn_yzm.setTextColor(Color.GRAY);
			second=Config.REGESIT_SECOND;
			buttonThread(new Handler(){public void handleMessage(Message msg){if(msg.obj.toString().equals("2")){btn_yzm.setText("获取验证码("+second+")");} else if(msg.obj.toString().equals("1")){btn_yzm.setTextColor(Color.BLACK);btn_yzm.setClickable(true);btn_yzm.setText("重新获取验证码");}}});

		}
		System.out.println("*********************"+getPhoneNumber(context));
		// getPhoneNumber turns a missing number into the text "null", hence that check. Only the
		// last 11 characters are kept, so a 14-character number with a prefix keeps characters 3
		// to 13.
		if (!getPhoneNumber(context).equals("null") && !getPhoneNumber(context).equals("")
				&& getPhoneNumber(context).length() >= 11) {
			phone_edit.setText(getPhoneNumber(context).substring(getPhoneNumber(context).length() - 11));
		}
	}
	//按钮倒数
	private void buttonThread(final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message "2" tells the handler to redraw the remaining seconds; "1" is sent once
				// after the loop to re-enable the button.
				while(second > 0){
					try{
						Thread.sleep(1000);  
					    second--;
					    // Stored on every tick so a fresh instance of this activity can pick up
					    // the remaining time.
					    Config.REGESIT_SECOND=second;
						handler.obtainMessage(0, "2").sendToTarget();
					}catch (Exception e) {
						Thread.interrupted();
						e.printStackTrace();
					}
				}
				handler.obtainMessage(0, "1").sendToTarget();
			}
		}).start();
	}
	
	//网络获取验证码
	private void getCodeThread(final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					
					WSUtils ws=new WSUtils(Config.Method.getCode_NAMESPACE, Config.Method.getCode_METHOD_NAME,Config.Server.getCodeURL);
					ws.addElements("mobile", phone);
					ws.addElements("clientname", "点钱");
					System.out.println("ws.getElement()------"+ws.getElement());
					String result=ws.getRemoteInfo(ws.getElement());
					// The first and last characters of the reply are dropped before JSON parsing;
					// a reply shorter than two characters throws and is reported as message "3".
					result=result.substring(1, result.length()-1);
					JSONObject jt=new JSONObject(result);
				    // A "false" key carries an error code (message "2"); otherwise the "true" key
				    // carries the code (message "1"). Any exception, network or parsing, becomes
				    // message "3".
				    if(jt.has("false")){
				    	error=jt.getString("false");
				    	handler.obtainMessage(0, "2").sendToTarget();
				    }else{
				    	error="0";
				    	code=jt.getString("true");
				    	handler.obtainMessage(0, "1").sendToTarget();
				    }
				}catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
					handler.obtainMessage(0, "3").sendToTarget();
				}
			}
		}).start();
	}
	
	private View.OnClickListener btnListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				// Disabled at once to stop repeated taps; every failure path below turns it back
				// on.
				btn_yzm.setClickable(false);
				phone=phone_edit.getText().toString();
				if(phone.length()!=11){
					toast( "手机号码应该为11位数字");
					btn_yzm.setClickable(true);
				}else{
					String pfont2=phone.substring(0, 2);
					// The number must start with 1 followed by 3 to 9, so "13…" passes and "12…"
					// is rejected.
					if(pfont2.matches("1[3-9]")){
						dialog.setMessage("正在发送验证码……");
						dialog.show();
						getCodeThread(new Handler(){
							public void handleMessage(Message msg){
								dialog.dismiss();
								if(msg.obj.toString().equals("1")){
									btn_yzm.setTextColor(Color.GRAY);
									// Reset to the full three minutes for each successful send.
									second=180;
									buttonThread(new Handler(){
										public void handleMessage(Message msg){
											if(msg.obj.toString().equals("2")){
												btn_yzm.setText("获取验证码("+second+")");
											}
											else if(msg.obj.toString().equals("1")){
												btn_yzm.setTextColor(Color.BLACK);
												btn_yzm.setClickable(true);
												btn_yzm.setText("重新获取验证码");
											}
										}
									});
									IntentAlert("验证码已发送", "验证码已发送，请注意查收，三分钟后未收到请重试");
								}
								if(msg.obj.toString().equals("2")){
									btn_yzm.setClickable(true);
									// Error codes other than 101 and 102 re-enable the button
									// without showing any message.
									if(error.equals("101")){
										popAlert("提示信息", "手机号码已存在");
									}
									if(error.equals("102")){
										popAlert("提示信息", "短信发送失败（短信接口中短信发送不成功）");
									}
								}
								if(msg.obj.toString().equals("3")){
									btn_yzm.setClickable(true);
									toast("网络不通，请重试……");
								}
							}
						});
					}else{
						toast("无效的手机号");
						btn_yzm.setClickable(true);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();
				Log.e("TAG",e.toString());
			}
		}
	};
	
	public static String getPhoneNumber(Context c){	
		String phone = "";
	TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		// String concatenation turns a null line number into "null" instead of throwing.
		phone = phone + mTelephonyMgr.getLine1Number();//取手机号码
		return phone;
	}
	
	public void IntentAlert(String title,String msg){
		 new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
	     .setNeutralButton("确定", new DialogInterface.OnClickListener() {
	         @Override
			public void onClick(DialogInterface dlg, int which) {
                 try{
                	 // Passes code and phone along with the orderId and amount fields to
                	 // AuthcodeActivity, then closes this screen so Back does not return here.
                	 Bundle bundle=new Bundle();
             		 bundle.putString("code", code);
             		 bundle.putString("phone", phone);
             		 bundle.putString("orderId", orderId);
             		 bundle.putString("amount", amount);
             		 Intent intent=new Intent(MobileCodeActivity.this,AuthcodeActivity.class);
             		 intent.putExtras(bundle);
             		 startActivity(intent);
             		 finish();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
	     }).show();   	
	}
	public void popAlert(String title,String msg){
		  
		 try {
		           new AlertDialog.Builder(context)
		           .setTitle(title)
		           .setMessage(msg)
		           .setNeutralButton("确定", new DialogInterface.OnClickListener() {
		               // The button only closes the dialog; nothing else happens.
		               @Override
					public void onClick(DialogInterface dlg, int which) {
		                   
		               }
		           }).show();
		       } catch (Exception e) {
		           e.printStackTrace();
		           System.out.println(e.getMessage());
		       }
		}
		 
	 
	 private void toast(String str){
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	 }
}
