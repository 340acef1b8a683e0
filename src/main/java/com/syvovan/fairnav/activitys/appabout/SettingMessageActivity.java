/*
 * Sends user feedback to a remote message service. Tapping submit starts mRunnable on a new
 * thread, which first posts code 0 to m_Handler to open a progress dialog. It then builds the
 * request from the typed content, the stored nick and the type chosen in the radio group. The
 * reply, or any exception, becomes a message code, and m_Handler, running on the main thread,
 * dismisses the dialog and shows an alert for that code.
 */
package com.syvovan.fairnav.activitys.appabout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.WSUtils;
import com.syvovan.zqxh.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * class:App feedBack.
 * @fileName SettingMessageActivity.java
 * @package com.syvovan.fairnav.activitys.appabout
 */
public class SettingMessageActivity extends Activity {
	Button suer_btn;
	EditText msg_edittext;
	EditText msg_title;
	CheckBox niming_cbox;
	ProgressDialog prolog;
	Message msg;
	RadioButton radioButton1;
	private RadioGroup radioderGroup;
    String msgtype = "";
    String nick = "";
    String title = "意见反馈";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_setting_message);
		
		msg_title = (EditText) findViewById(R.id.editTextTitle);
		msg_edittext = (EditText) findViewById(R.id.editText1);
		niming_cbox = (CheckBox) findViewById(R.id.checkBox1);
		suer_btn = (Button) findViewById(R.id.button1);
		suer_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The web call runs off the main thread; all UI work goes back through m_Handler.
				new Thread(mRunnable).start();
			}
		});
		
		((TextView)findViewById(R.id.tv_app_title)).setText(title);
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		radioderGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// msgtype stays "" until a radio button is checked, and an empty type is sent as it is.
		radioderGroup.setOnCheckedChangeListener(m_btnListener);
	}
	
//获取 ip方法
	public static String GetHostIp() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			return "";
		} catch (Exception e) {
			return "";
		}
		return "";
	}
//选择类型radiaderButton
	private RadioGroup.OnCheckedChangeListener m_btnListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button to the code sent as the "type" element; any other id leaves
			// msgtype unchanged.
			switch (checkedId) {
			case R.id.radio0:
				msgtype = "operator";
				break;
			case R.id.radio1:
				msgtype = "tsjy";
				break;
			case R.id.radio2:
				msgtype = "fwjm";
				break;

			default:
				break;
			}
		}
	};
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	// Code 0 is queued before any result code, and the handler processes messages in
        	// order, so prolog exists by the time a later case dismisses it.
        	Message msg = m_Handler.obtainMessage();
        	msg.what = 0;
        	m_Handler.sendMessage(msg);
            WSUtils ws = new WSUtils("http:service.message.webservice.b2c.vendor.example","addMessage","http://203.0.113.10/services/MessageService");
            try {
				ws.addElements("objectId", "3255");
				ws.addElements("content", msg_edittext.getText().toString());
				// The saved nick falls back to "游客" both when the key is absent and when it holds
				// an empty string.
				String nick = FNApplication.getSettings().getString("nick", "游客");
				if (TextUtils.isEmpty(nick)) {
					nick = "游客";
				}
				ws.addElements("nick",nick);
				ws.addElements("type", msgtype);
				ws.addElements("parentUid", "zqxh");
				System.out.println("ws.getElement()------"+ws.getElement());
				String result = ws.getRemoteInfo(ws.getElement());// 网络数据
				System.out.println("ws.getElement()--111----"+result);
				// Drops the first and last character of the reply, so a reply such as
				// [{"false":"103"}] becomes {"false":"103"}.
				String  result1  = result.substring(1, result.length()-1);
	            JSONObject jt = new JSONObject(result1);
	            // A "false" field carries a numeric error code, so for 103 the handler shows
	            // "留言内容不可为空". Without that field the submission counts as a success, code 1.
	            if(jt.has("false")){
					msg = m_Handler.obtainMessage();
					msg.what = Integer.parseInt(jt.getString("false"));
					m_Handler.sendMessage(msg);
				}else{
					msg = m_Handler.obtainMessage();
					msg.what = 1;
					m_Handler.sendMessage(msg);
				}
            } catch ( Exception e) {
                e.printStackTrace();
               
				msg = m_Handler.obtainMessage();
				msg.what = 2;
				m_Handler.sendMessage(msg);
            }
        }

    };

    //上传数据各种状态
    Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 opens the progress dialog, 1 is success, 2 is a network or parse failure, and 101
            // to 106 are errors reported by the server, each shown with its own message.
            switch (msg.what) {
            case 0:
            	prolog = new ProgressDialog(SettingMessageActivity.this);
            	prolog.setMessage("正在提交数据...");
            	prolog.show();
                break;
            case 1:
            	prolog.dismiss();
            	popAlertSucess("提示信息", "提交成功！");
            	break;
            case 2:
            	prolog.dismiss();
            	popAlert("提示信息", "网络出错！");
            	break;
            case 101:
            	prolog.dismiss();
            	popAlert("提示信息", "留言对象不可为空");
            	break;
            case 102:
            	prolog.dismiss();
            	popAlert("提示信息", "留言类型不可为空");
            	break;
            case 103:
            	prolog.dismiss();
            	popAlert("提示信息", "留言内容不可为空");
            	break;
            case 104:
            	prolog.dismiss();
            	popAlert("提示信息", "被留言人不可为空");
            	break;
            case 105:
            	prolog.dismiss();
            	popAlert("提示信息", "昵称不可为空");
            	break;
            case 106:
            	prolog.dismiss();
            	popAlert("提示信息", "插入留言信息失败");
            	break;
            }
        }
    };

    /*---错误提示框----*/
	public void popAlert(String title, String msg) {
		// Any exception while building or showing the dialog is printed and swallowed.
		try {
			new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						// The button only dismisses the dialog and leaves the form open so the
						// user can correct it.
						public void onClick(DialogInterface dlg, int which) {
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*---成功提示框----*/
	public void popAlertSucess(String title, String msg) {
		// Unlike popAlert, this dialog's button ends the screen, so it is reached only for the
		// success code.
		try {
			new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dlg, int which) {
							// 提交成功后关闭当前页面
							finish();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
