/*
 * Runs a three-step password reset by swapping the fragments MAuth, CodeAuth and NewPwd into one
 * container. Each step announces completion with a local broadcast, which the inner Receiver turns
 * into the next step or into finishing the activity. The receiver is registered in onCreate and
 * unregistered in onDestroy. The first step shown depends on whether the application still holds a
 * verification code from an earlier request.
 */
package com.syvovan.fairnav.activitys.passwd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

/**
 * 重置密码
 * 
 */
public class FindPasswdActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Step constants are indexes into `fragments`.
	 */
	private final int STEP_1 = 0;
	private final int STEP_2 = 1;
	private final int STEP_3 = 2;

	private FNApplication app = null;

	/**
	 * The three fragments are built once per activity, so going back to a step reuses the same
	 * instance.
	 */
	private final Fragment[] fragments = { new MAuth(), new CodeAuth(),
			new NewPwd() };
	private final FragmentManager mManager = getSupportFragmentManager();
	private FragmentTransaction mTransaction = null;
	private Receiver mReceiver = null;

	/**
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpasswd);
		app = (FNApplication) getApplication();
		initUI();

		initReceiver();

		// The code list is filled by MAuth and emptied by its expiry timer or by NewPwd on
		// success. A non-empty list lets the user skip straight to entering the code.
		if (app.getFindPwdAuthCode().isEmpty()) {
			selectStep(STEP_1);
		} else {
			selectStep(STEP_2);
		}
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_app_leftbtn: {
			finish();
		}
			break;

		default:
			break;
		}
	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_app_title)).setText("重置密码");

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_goback));
		goback.setOnClickListener(this);
	}

	private void selectStep(int index) {
		mTransaction = mManager.beginTransaction();
		mTransaction.replace(R.id.fl_findpasswd_fragments, fragments[index]);
		// commitAllowingStateLoss lets a broadcast switch steps even after the activity state is
		// saved; that switch may then be lost if the activity is recreated.
		mTransaction.commitAllowingStateLoss();
	}

	private void initReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Receiver.BROADCAST_STEP1_DONE);
		mIntentFilter.addAction(Receiver.BROADCAST_STEP2_DONE);
		mIntentFilter.addAction(Receiver.BROADCAST_STEP3_DONE);

		mReceiver = new Receiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * A non-static inner class, so onReceive can call the activity's selectStep and finish
	 * directly.
	 */
	public class Receiver extends BroadcastReceiver {
		public static final String BROADCAST_STEP1_DONE = "com.syvovan.fairnav.acitvitys.passwd.findpasswdactivity.done1";
		public static final String BROADCAST_STEP2_DONE = "com.syvovan.fairnav.acitvitys.passwd.findpasswdactivity.done2";
		public static final String BROADCAST_STEP3_DONE = "com.syvovan.fairnav.acitvitys.passwd.findpasswdactivity.done3";

		@Override
		public void onReceive(Context context, Intent intent) {
			// STEP1_DONE shows step 2, STEP2_DONE shows step 3, and STEP3_DONE toasts and closes
			// the activity.
			if (BROADCAST_STEP1_DONE.equals(intent.getAction())) {
				selectStep(STEP_2);
			} else if (BROADCAST_STEP2_DONE.equals(intent.getAction())) {
				selectStep(STEP_3);
			} else if (BROADCAST_STEP3_DONE.equals(intent.getAction())) {
				Toast.showToast(FindPasswdActivity.this, "重置成功",
						Toast.SHORT, 0);
				finish();
			}
		}

	}
}
