/*
 * Shows and edits the logged-in user's profile: nickname, birth date, sex, address and invite
 * code. On create it requests the profile for the username kept in settings, copies the fields
 * into settings and fills the form from there. FLAG records which request is pending, so
 * onGetResult reads the reply the right way: 0 for the profile load, 1 for the update. The address
 * is chosen in UserAddressActivity, which writes names and IDs into this class's static fields and
 * signals mHandler to refresh the address text. A text change in any watched field reveals the
 * hidden commit button.
 */
package com.syvovan.fairnav.activitys.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class UserInformationActivity extends Activity implements
		TextWatcher, android.view.View.OnClickListener,
		WebService.OnGetResultListener, DatePickerDialog.OnDateSetListener {
	private EditText etNick = null;
	private EditText etTjm = null;
	private TextView texAddress = null;
	private TextView texBirth = null;

	private TextView commit = null;

	RadioGroup rgroup;
	RadioButton sex_boy, sex_girl;
	TableRow tab_tjm;//推荐码可修改控制

	/**
	 * Set just before each web-service call; only one mode is tracked, so a reply is read by
	 * whichever mode was set last.
	 */
	int FLAG = 0;

	private ProgressDialog progress = null;
	/**
	 * Written by UserAddressActivity's confirm button; they stay null until that screen has been
	 * confirmed, and commit sends the IDs as they are.
	 */
	static String province, city, area;
	static String provinceID, cityID, areaID;

	/**
	 * Starts on the male value; radioListener keeps it in step with the checked button.
	 */
	String sex = "男";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyuserinfo);
		initUI();
		getUserInfo();
		// Registers mHandler so the address screen can signal this one when a selection is
		// confirmed.
		UserAddressActivity.setMainHandler(mHandler);
		progress = new ProgressDialog(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The commit button starts hidden and appears on the first text change in any watched
		// field.
		if (commit.getVisibility() == View.GONE) {
			commit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tex_userinformation_address:
			startActivity(new Intent(this, UserAddressActivity.class));
			break;
		case R.id.tex_userinformation_birth:
			showDialog();
			break;
		case R.id.tv_userinformation_commit:
			progress.show();
			commit();
			break;
		case R.id.img_app_leftbtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetResult(String result) {
		progress.cancel();

		switch (FLAG) {
		case 0: {
			JSONParser mParser1 = new JSONParser(result);
			JSONObject mObject1 = mParser1.getJSONObjectArray()[0];
			// An empty value for the key false means success; on failure nothing is stored and
			// setTxt shows whatever settings already held. The address is stored as province, city
			// and area names joined by hyphens, the same form mHandler builds.
			if (TextUtils.isEmpty(mParser1.getStringResult(mObject1, "false"))) {
				FNApplication
						.getSettings()
						.edit()
						.putString("nick",
								mParser1.getStringResult(mObject1, "NICK_NAME"))
						.putString("phone",
								mParser1.getStringResult(mObject1, "PHONE"))
						.putString("sex",
								mParser1.getStringResult(mObject1, "SEX"))
						.putString(
								"address",
								  mParser1.getStringResult(mObject1,
								  "LOCAL_PROVINCE_NAME") + "-"
								  + mParser1.getStringResult(mObject1,
								  "LOCAL_CITY_NAME") + "-" +
								  mParser1.getStringResult(mObject1,
								  "LOCAL_AREA_NAME"))

						.putString("invitecode",
								mParser1.getStringResult(mObject1, "EXT_5"))
						.putString("birthday",
								mParser1.getStringResult(mObject1, "BIRTH"))
						.commit();
			}
			setTxt();
		}
			break;
		case 1: {
			JSONParser mParser = new JSONParser(result);
			JSONObject mObject = mParser.getJSONObjectArray()[0];
			// An empty value for the key true marks a failed update; the key false then holds a
			// numeric code, where 103 and 104 get their own message and any other code shows
			// nothing.
			if (TextUtils.isEmpty(mParser.getStringResult(mObject, "true"))) {
				switch (Integer.parseInt(mParser.getStringResult(mObject,
						"false"))) {
				case 103:
					Toast.showToast(this, "修改失败", Toast.SHORT, 0);
					break;

				case 104:
					Toast.showToast(this, "推荐码不存在", Toast.SHORT, 0);
					break;
				}
			} else {
				Toast.showToast(this, "修改成功", Toast.SHORT, 0);
				finish();
			}
			break;

		}
		}
	}

	@Override
	public void onWSError(String message) {
		progress.cancel();
		Toast.showToast(this, message, Toast.SHORT, 0);
	}

	private void initUI() {
		tab_tjm = (TableRow) findViewById(R.id.tab_tjm);
	    
	    
		rgroup = (RadioGroup) findViewById(R.id.radioGroup1);
		sex_boy = (RadioButton) findViewById(R.id.radio0);
		sex_girl = (RadioButton) findViewById(R.id.radio1);
		rgroup.setOnCheckedChangeListener(radioListener);
		
		((TextView) findViewById(R.id.tv_app_title)).setText("用户信息");

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_goback));
		goback.setOnClickListener(this);

		texAddress = ((TextView) findViewById(R.id.tex_userinformation_address));
		texAddress.setOnClickListener(this);
		texAddress.addTextChangedListener(this);

		etNick = ((EditText) findViewById(R.id.et_userinformation_nick));
		etNick.addTextChangedListener(this);

		etTjm = ((EditText) findViewById(R.id.et_userinformation_tjm));
		etTjm.addTextChangedListener(this);

		texBirth = ((TextView) findViewById(R.id.tex_userinformation_birth));
		texBirth.setOnClickListener(this);
		texBirth.addTextChangedListener(this);

		commit = ((TextView) findViewById(R.id.tv_userinformation_commit));
		commit.setVisibility(View.GONE);
		commit.setOnClickListener(this);
	}

	/**
	 * These setText calls fire the text watchers added in initUI, so loading the profile also
	 * shows the commit button.
	 */
	private void setTxt() {
		texAddress.setText(FNApplication.getSettings().getString("address",
				null));
		etNick.setText(FNApplication.getSettings().getString("nick", null));
		texBirth.setText(FNApplication.getSettings()
				.getString("birthday", null));
		etTjm.setText(FNApplication.getSettings().getString("invitecode", null));
		// An existing invite code can no longer be changed
		if(!TextUtils.isEmpty(FNApplication.getSettings().getString("invitecode", null))){
			tab_tjm.setVisibility(View.GONE);
		}
		// Any other sex value, including a missing one, checks the female button.
		if ("男".equals(FNApplication.getSettings().getString("sex", null))) {
			sex_boy.setChecked(true);
		} else {
			sex_girl.setChecked(true);
		}

	}

	/**
	 * Sends the IDs from the static fields rather than the names shown in texAddress, together
	 * with the current form values and sex.
	 */
	private void commit() {
		FLAG = 1;
		new WSUtil(this, this).sendUserInfoModify(FNApplication.getSettings()
				.getString("username", null), provinceID,
				cityID, areaID, etNick.getText()
               .toString(), texBirth.getText()
              .toString(), sex, etTjm
				.getText().toString());
	}

	private void getUserInfo() {
		FLAG = 0;
		new WSUtil(this, this).getUserInfor(FNApplication.getSettings()
				.getString("username", null));
	}

	private void showDialog() {
		// Opens the picker on the current date, not on the birthday already shown.
		final Calendar d = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		d.setTime(myDate);

		final int year = d.get(Calendar.YEAR);
		final int month = d.get(Calendar.MONTH);
		final int day = d.get(Calendar.DAY_OF_MONTH);
		final DatePickerDialog dlg = new DatePickerDialog(this, this, year,
				month, day);

		dlg.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1; parts are not zero-padded, so month index 2 and
		// day 5 give the year followed by -3-5.
		texBirth.setText(new StringBuilder()
				.append(Integer.toString(year))
				.append("-")
				.append(Integer.toString(monthOfYear + 1))
				.append("-")
				.append(Integer.toString(dayOfMonth)).toString());
	}

	private RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == sex_boy.getId()) {
				sex = "男";
			}
			if (checkedId == sex_girl.getId()) {
				sex = "女";
			}
		}
	};

	// Refreshes the address text after UserAddressActivity has stored the selection
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores the message contents; any message rebuilds the text from the static names,
			// which fires the text watcher and reveals commit.
			texAddress.setText(province + "-" + city + "-" + area);
		}
	};
}
