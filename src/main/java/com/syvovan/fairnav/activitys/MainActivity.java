/*
 * Hosts the app's main screen: a row of tab views at the bottom, each mapped by list position to a
 * group of fragments that is swapped into one container. A tab click or a broadcast arriving at
 * the inner Receiver calls selectTab, which asks getSupportFragment for the right fragment and may
 * update the tab highlight. The selected tab is recognised by being disabled, and onKeyDown and
 * the login broadcast read that state back. Fragments and tab views must be collected before the
 * first selectTab call, and the receiver lives from onCreate to onDestroy.
 */
package com.syvovan.fairnav.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.activitys.shop.RoundShopActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.fragments.HomeFragment;
import com.syvovan.fairnav.fragments.MallFragment;
import com.syvovan.fairnav.fragments.MoreFragment;
import com.syvovan.fairnav.fragments.UserCenterFragment;
import com.syvovan.fairnav.util.FNShopSearchById;
import com.syvovan.fairnav.util.FNVersion;
import com.syvovan.sp.ZdLockService;
import com.syvovan.zqxh.R;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Outer positions 0 to 3 line up with the TAB_ constants and with mTabs. The inner list holds
	 * the alternative fragments for one tab; only positions 1 and 2 ever hold more than one.
	 */
	private final ArrayList<ArrayList<Fragment>> mFragments = new ArrayList<ArrayList<Fragment>>();
	private final ArrayList<Fragment> mTab1 = new ArrayList<Fragment>();
	private final ArrayList<Fragment> mTab3 = new ArrayList<Fragment>();
	private final ArrayList<Fragment> mTab4 = new ArrayList<Fragment>();
	private final ArrayList<Fragment> mTab5 = new ArrayList<Fragment>();

	/**
	 * A tab counts as selected when its view is disabled; setTabSelected keeps exactly one tab
	 * disabled, and onKeyDown and the login branch of Receiver test isEnabled to find it.
	 */
	private final ArrayList<LinearLayout> mTabs = new ArrayList<LinearLayout>();
	private final ArrayList<ImageView> mTabImgs = new ArrayList<ImageView>();
	private final ArrayList<TextView> mTabNames = new ArrayList<TextView>();

	private final FragmentManager mManager = getSupportFragmentManager();
	private FragmentTransaction mTransaction = null;

	private final int TAB_1 = 0;
	private final int TAB_2 = 1;
	private final int TAB_3 = 2;
	private final int TAB_4 = 3;
	private final int TAB_5 = 4;
	/**
	 * Position inside the fragment group at index TAB_2 that is shown next. The home-function
	 * broadcasts set it, and getSupportFragment flips it for receiver-driven selections.
	 */
	private int TAB_2_witch = 0;

	/**
	 * 0 means no recent back press on a non-home tab; 1 means one press in the last 3.5 seconds,
	 * so the next press finishes the activity.
	 */
	private int countForExit = 0;

	/**
	 * TOUCH_TAB selections repaint the tab highlight. TOUCH_RECEIVER selections leave the
	 * highlight as it is and make index TAB_2 alternate its fragment.
	 */
	private final int TOUCH_TAB = 0;
	private final int TOUCH_RECEIVER = 1;

	// 观察者
	private Receiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_mainactivity);
		findViewById(R.id.rl_mainwindow).getLayoutParams().height = FNApplication.getWindowHeight();
		// A non-empty stored "passwd" value is taken to mean the user is still logged in, which
		// later decides which fragment tab index 3 shows.
		if (!TextUtils.isEmpty(FNApplication.getUserConfigs().getString("passwd", null))) {
			FNApplication.setLogined(true);
		}
		new FNVersion(MainActivity.this, null).check(FNVersion.CHECK_AUTO);
		// Order matters: selectTab reads both mFragments and mTabs, so both must be filled before
		// the first tab is shown.
		initFragments();
		initTabs();
		initReciever();
		selectTab(TAB_1, TOUCH_TAB);
		startService(new Intent(this, ZdLockService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null only if onCreate stopped before initReciever ran, so the check avoids unregistering
		// a receiver that was never registered.
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
		}
	};

	// Listener
	@Override
	public void onClick(View v) {
		// The clicked view's position in mTabs is the tab index, so the second tab view in the
		// layout selects TAB_2.
		selectTab(mTabs.indexOf(v), TOUCH_TAB);
	}

	/** 按两下退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// An enabled home tab means another tab is showing, so Back first returns home. On the
			// home tab, two presses within 3.5 seconds finish the activity; a single press shows a
			// hint and arms the counter.
			if (mTabs.get(TAB_1).isEnabled()) {
				selectTab(TAB_1, TOUCH_TAB);
			} else if (countForExit == 0) {
				countForExit++;
				// A background thread clears the counter after 3.5 seconds, so a second press made
				// later starts the two-press sequence over.
				new Thread(new Runnable() {

					@Override
					public void run() {
						SystemClock.sleep(3500);
						countForExit = 0;
					}
				}).start();
				Toast.showToast(this, "再按一次退出程序", Toast.SHORT, 0);
			} else {
				finish();
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Group order here must match the TAB_ constants. Group 2 holds two fragments, and
	 * getSupportFragment picks between them by login state.
	 */
	private void initFragments() {
		mTab1.add(new HomeFragment());

		mTab3.add(new MallFragment());

		mTab4.add(new MoreFragment());
		mTab4.add(new UserCenterFragment());

		mTab5.add(new MoreFragment());

		mFragments.add(mTab1);
		mFragments.add(mTab3);
		mFragments.add(mTab4);
		mFragments.add(mTab5);
	}

	private void initTabs() {

		mTabs.add((LinearLayout) findViewById(R.id.ll_main_tab_1));
		mTabs.add((LinearLayout) findViewById(R.id.ll_main_tab_3));
		mTabs.add((LinearLayout) findViewById(R.id.ll_main_tab_4));
		mTabs.add((LinearLayout) findViewById(R.id.ll_main_tab_5));

		// Only three images exist, so the fourth tab has text and a container but no icon;
		// setTabSelected guards for this.
		mTabImgs.add((ImageView) findViewById(R.id.img_main_tab_1));
		mTabImgs.add((ImageView) findViewById(R.id.img_main_tab_3));
		mTabImgs.add((ImageView) findViewById(R.id.img_main_tab_4));

		mTabNames.add((TextView) findViewById(R.id.tv_main_tab_1));
		mTabNames.add((TextView) findViewById(R.id.tv_main_tab_3));
		mTabNames.add((TextView) findViewById(R.id.tv_main_tab_4));

		mTabNames.add((TextView) findViewById(R.id.tv_main_tab_5));

		setTabsListener(this);
	}

	private void setTabsListener(View.OnClickListener listener) {
		for (LinearLayout ll : mTabs) {
			ll.setOnClickListener(listener);
		}
	}

	/**
	 * Every selection replaces the container's fragment and adds the change to the back stack,
	 * even when the same fragment is selected again.
	 */
	private void selectTab(int index, int type) {
		// fragment
		mTransaction = mManager.beginTransaction();
		mTransaction.replace(R.id.fl_main_fragments, getSupportFragment(
				index, type));
		mTransaction.addToBackStack(null);
		// Allowing state loss lets broadcasts that arrive after the activity has saved its state
		// still swap fragments instead of throwing.
		mTransaction.commitAllowingStateLoss();

		if (type == TOUCH_TAB) {
			setTabSelected(index);
		}
	}

	// 设置被选择时的按钮
	private void setTabSelected(int index) {
		// set unselected
		for (ImageView imgs : mTabImgs) {
			// Every view is reset to enabled with gray text first, so after the updates below
			// exactly one tab is disabled and shown in red.
			imgs.setEnabled(true);
		}
		for (LinearLayout ll : mTabs) {
			ll.setEnabled(true);
		}
		for (TextView tv : mTabNames) {
			tv.setTextColor(getResources().getColor(R.color.c_gray_icon));
		}

		// set specified tab
		mTabs.get(index).setEnabled(false);
		// the last tab has no image
		if (index < mTabImgs.size()) {
			mTabImgs.get(index).setEnabled(false);
		}
		mTabNames.get(index).setTextColor(getResources().getColor(R.color.c_red));
	}

	/**
	 * Maps a tab index to the fragment to show. Index TAB_2 is the only case that depends on how
	 * the selection was triggered.
	 */
	private Fragment getSupportFragment(int index, int type) {
		switch (index) {
		case TAB_1:
			return mFragments.get(TAB_1).get(0);
		case TAB_2:
			if (type == TOUCH_TAB) {
				return mFragments.get(TAB_2).get(TAB_2_witch);
			} else {
				// Receiver-driven selections flip between the first and last entries. With the
				// single fragment now in the group, size() - 1 is 0, so state 0 stays 0 and the
				// same fragment comes back.
				switch (TAB_2_witch) {
				case 0:
					TAB_2_witch = mFragments.get(TAB_2).size() - 1;
					return mFragments.get(TAB_2).get(TAB_2_witch);
				case 1:
					TAB_2_witch = 0;
					return mFragments.get(TAB_2).get(0);
				}
				// Reached only when TAB_2_witch is neither 0 nor 1; the method then falls to its
				// final return and gives the group at index TAB_3.
				break;
			}
		case TAB_3:
			return mFragments.get(TAB_3).get(0);
		case TAB_4:
			// Reads mTab4 directly: logged-in users get the second entry, everyone else the first.
			return FNApplication.isLogined() ? mTab4.get(1) : mTab4.get(0);
		case TAB_5:
			return mFragments.get(TAB_5).get(0);
		default:
			// Out-of-range indexes reach mFragments.get and throw IndexOutOfBoundsException.
			return mFragments.get(index).get(0);
		}
		return mFragments.get(TAB_3).get(0);
	}

	/************************************ Receiver ************************************/
	private void initReciever() {
		// Each action added here must also have a branch in Receiver.onReceive, or the broadcast
		// is received and then ignored.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter
				.addAction(Receiver.BROADCAST_SHOPLISTBTN);
		mIntentFilter
				.addAction(Receiver.BROADCAST_MAPINSIDEBTN);
		mIntentFilter
				.addAction(Receiver.BROADCAST_HOME_FUNCTION_ZHDL);
		mIntentFilter
				.addAction(Receiver.BROADCAST_HOME_FUNCTION_CZSJ);
		mIntentFilter
				.addAction(Receiver.BROADCAST_HOME_FUNCTION_ZHZX);
		mIntentFilter
				.addAction(Receiver.BROADCAST_HOME_FUNCTION_GZBM);
		mIntentFilter
				.addAction(Receiver.BROADCAST_HOME_FUNCTION_ZHJS);
		mIntentFilter
				.addAction(Receiver.BROADCAST_HOME_FUNCTION_ZBFW);
		mIntentFilter
				.addAction(Receiver.BROADCAST_LOGIN);
		mIntentFilter
				.addAction(Receiver.BROADCAST_LOGOUT);
		mIntentFilter
				.addAction(Receiver.BROADCAST_MODIFYMIMA);
		mReceiver = new Receiver();
		registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * A non-static inner class, so it can call selectTab and read the tab lists of the activity
	 * that registered it. The actions are plain strings shared with the senders.
	 */
	public class Receiver extends BroadcastReceiver {
		/** 首页功能 */
		public static final String BROADCAST_HOME_FUNCTION_ZHDL = "com.syvovan.fairnav.fragments.HomeFragment.FunctionZHDL";
		public static final String BROADCAST_HOME_FUNCTION_CZSJ = "com.syvovan.fairnav.fragments.HomeFragment.FunctionCZSJ";
		public static final String BROADCAST_HOME_FUNCTION_ZHZX = "com.syvovan.fairnav.fragments.HomeFragment.FunctionZHZX";
		public static final String BROADCAST_HOME_FUNCTION_GZBM = "com.syvovan.fairnav.fragments.HomeFragment.FunctionGZBM";
		public static final String BROADCAST_HOME_FUNCTION_ZHJS = "com.syvovan.fairnav.fragments.HomeFragment.FunctionZHJS";
		public static final String BROADCAST_HOME_FUNCTION_ZBFW = "com.syvovan.fairnav.fragments.HomeFragment.FunctionZBFW";
		/** 查看店面在地图中位置 */
		public static final String BROADCAST_SHOPLISTBTN = "com.syvovan.fairnav.fragments.MapInsideFragment.ShopListBtn";
		/** 点击店面返回地图跳转 */
		public static final String BROADCAST_MAPINSIDEBTN = "com.syvovan.fairnav.fragments.ShopLisFragment.MapInsideBtn";
		/** 登录广播 跳转个人中心 */
		public static final String BROADCAST_LOGIN = "com.syvovan.fairnav.util.FNLogin.onGetResult";
		/** 注销删除密码 */
		public static final String BROADCAST_LOGOUT = "com.syvovan.fairnav.fragments.UserCenterFragment.Logout";
		/** 修改密码成功 返回登录页面 */
		public static final String BROADCAST_MODIFYMIMA = "com.syvovan.fairnav.activitys.passwd.NewPwdActivity";

		@Override
		public void onReceive(Context context, Intent intent) {
			// 首页服务
			if (BROADCAST_HOME_FUNCTION_ZHDL.equals(intent.getAction())) {// 展会导览
				TAB_2_witch = 0;
				selectTab(TAB_2, TOUCH_TAB);
			}

			else if (BROADCAST_HOME_FUNCTION_CZSJ.equals(intent.getAction())) {// 参展商家
				// Points at the last fragment of the TAB_2 group; with one fragment in that group
				// this is index 0, the same as the branch above.
				TAB_2_witch = mFragments.get(TAB_2).size() - 1;
				selectTab(TAB_2, TOUCH_TAB);
			}

			else if (BROADCAST_HOME_FUNCTION_ZHZX.equals(intent.getAction())) {// 展会资讯
				selectTab(TAB_3, TOUCH_TAB);
			} else if (BROADCAST_HOME_FUNCTION_GZBM.equals(intent.getAction())) {// 观展报名
				selectTab(TAB_4, TOUCH_TAB);
			} else if (BROADCAST_HOME_FUNCTION_ZHJS.equals(intent.getAction())) {// 展会介绍
				// Starts a shop lookup with a fixed id and leaves the tab selection unchanged.
				new FNShopSearchById(MainActivity.this).get("3255");
			}

			else if (BROADCAST_HOME_FUNCTION_ZBFW.equals(intent.getAction())) {// 周边服务
				startActivity(new Intent(MainActivity.this,
						RoundShopActivity.class));
			}

			else if (BROADCAST_SHOPLISTBTN.equals(intent.getAction())) {// 跳转地图
				// Both map actions pass TOUCH_RECEIVER, so the tab highlight stays and TAB_2_witch
				// flips before the fragment is chosen.
				selectTab(TAB_2, TOUCH_RECEIVER);
			} else if (BROADCAST_MAPINSIDEBTN.equals(intent.getAction())) {// 返回地图
				selectTab(TAB_2, TOUCH_RECEIVER);
			} else if (BROADCAST_LOGIN.equals(intent.getAction())) {// 登录广播
				FNApplication.setLogined(true);
				// Only when tab TAB_4 is already the selected (disabled) tab is it rebuilt, so the
				// logged-in fragment replaces the one on screen.
				if (!mTabs.get(TAB_4).isEnabled()) {
					selectTab(TAB_4, TOUCH_RECEIVER);
				}
			} else if (BROADCAST_LOGOUT.equals(intent.getAction())) {// 退出账户
				// Clearing "passwd" keeps the next onCreate from treating the user as logged in;
				// reselecting TAB_4 then shows the logged-out fragment.
				FNApplication.getUserConfigs().edit().putString("passwd", null)
						.commit();// 注销掉密码
				FNApplication.setLogined(false);
				selectTab(TAB_4, TOUCH_RECEIVER);
			} else if (BROADCAST_MODIFYMIMA.equals(intent.getAction())) {// 修改密码成功返回登录界面
				// Instead of switching tabs, this branch opens LoginActivity and closes the main
				// screen.
				FNApplication.Logout();
				startActivity(new Intent(MainActivity.this,
						LoginActivity.class));
				finish();
			}
		}

	}
}
