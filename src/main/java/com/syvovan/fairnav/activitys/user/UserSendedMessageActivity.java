/*
 * Shows the user's sent messages in a list, with a back button that closes the screen;
 * FNUserSendedMessage is given this activity and the ListView and fills it.
 */
package com.syvovan.fairnav.activitys.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovan.fairnav.util.FNUserSendedMessage;
import com.syvovan.zqxh.R;

public class UserSendedMessageActivity extends Activity implements View.OnClickListener{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersendedmessage);
		
		initUI();
		get();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_app_leftbtn:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initUI(){
		((TextView)findViewById(R.id.tv_app_title)).setText("我的留言");
		
		ImageView goback = (ImageView)findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(this);	
	}
	
	private void get(){
		// The ListView is passed as found; loading and display of the messages are left to
		// FNUserSendedMessage.get.
		new FNUserSendedMessage(this, (ListView)findViewById(R.id.lv_usersendedmessage_list)).get();
	}
}
