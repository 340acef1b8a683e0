/*
 * Builds the user-center screen: a title, the user's display name, three clickable rows and a
 * logout label. The name shown is the stored nickname, or the stored username when the nickname is
 * empty or missing. Logout is not carried out here; a click only broadcasts an action made of this
 * class's full name plus ".Logout", and any receiver registered for it acts on it. On each resume
 * the user-info container and the stored username go to FNUserCenter, which loads the user's
 * details.
 */
package com.syvovan.fairnav.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovan.fairnav.activitys.user.UserInformationActivity;
import com.syvovan.fairnav.activitys.user.UserSendedMessageActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.FNUserCenter;
import com.syvovan.zqxh.R;

/**
 * 个人中心
 * 
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {
	private View mView = null;
	private TextView tvLogout = null;
	private LinearLayout llUserInfor = null;
	private LinearLayout llMessage = null;
	private LinearLayout llNotice = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_usercenter, container, false);
		initUI(mView);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the details reload after the user comes
		// back from another screen.
		getUserInfor();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The action string is the receiver's only contract; renaming this class changes it.
		case R.id.tv_usercenter_logout:
			getActivity().sendBroadcast(
					new Intent(UserCenterFragment.class.getName() + ".Logout"));
			break;
		case R.id.ll_usercenter_userinfor:
			startActivity(new Intent(getActivity(),
					UserInformationActivity.class));
			break;
		case R.id.ll_usercenter_usermessages:
			startActivity(new Intent(getActivity(),
					UserSendedMessageActivity.class));
			break;
		default:
			break;
		}
	}

	private void initUI(View view) {
		((TextView) view.findViewById(R.id.tv_app_title)).setText("用户中心");
		// Both reads default to null, and TextUtils.isEmpty treats null like an empty string, so a
		// missing nickname falls back to the username.
		String nick = FNApplication.getUserConfigs().getString("nickname", null);
		String username = FNApplication.getUserConfigs().getString("username",
				null);
		((TextView) view.findViewById(R.id.tv_usercenter_name))
				.setText(!TextUtils.isEmpty(nick) ? nick : username);
		tvLogout = (TextView) view.findViewById(R.id.tv_usercenter_logout);
		tvLogout.setOnClickListener(this);
		
		llUserInfor = (LinearLayout) view
				.findViewById(R.id.ll_usercenter_userinfor);
		llMessage = (LinearLayout) view
				.findViewById(R.id.ll_usercenter_usermessages);
		llNotice = (LinearLayout) view
				.findViewById(R.id.ll_usercenter_usernotices);
		llUserInfor.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llNotice.setOnClickListener(this);
	}

	/**
	 * 从网络获取当前登录用户的信息
	 */
	private void getUserInfor() {
		// mView is set in onCreateView, which runs before onResume, so this lookup has a view to
		// search.
		FNUserCenter mCenter = new FNUserCenter(getActivity(),
				mView.findViewById(R.id.rl_usercener_userinforparent));
		mCenter.get(FNApplication.getUserConfigs()
				.getString("username", null));
	}
}
