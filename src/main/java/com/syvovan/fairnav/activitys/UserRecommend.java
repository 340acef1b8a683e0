/*
 * Shows the user's invitation code and reward totals, fetched from a web service, and lets the
 * user share an invitation text through the system chooser. onCreate wires the views and starts
 * the request, passing this activity as listener, so the reply comes back through onGetResult.
 * That callback fills code and money, which the share button later puts into its text.
 */
package com.syvovan.fairnav.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import org.json.JSONObject;

public class UserRecommend extends Activity implements View.OnClickListener,
		WebService.OnGetResultListener {

	Button tj_btn;
	TextView tv_todaymoney;
	TextView tv_totalremoney;
	TextView tv_tjcode;
	
	/**
	 * Both stay empty until onGetResult succeeds, so a share made earlier would carry empty
	 * values.
	 */
	String code = "";
	String money = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_recommend);

		initUI();

		get();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"点钱客户端，注册时填写我的邀请码："+ code +"可获得"+ money +"现金奖励哦！http://share.example/app");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getTitle()));
			break;

		case R.id.img_app_leftbtn:
			finish();
			break;

		default:
			break;
		}
	}

	private void initUI() {
		tj_btn = (Button) findViewById(R.id.btn_sure);
		tj_btn.setOnClickListener(this);
		
		tv_todaymoney = (TextView) findViewById(R.id.tv_recommendmoney);
		tv_totalremoney = (TextView) findViewById(R.id.tv_totalremoney);
		tv_tjcode = (TextView) findViewById(R.id.tv_tjcode);

		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_goback));
		goback.setOnClickListener(this);

	}

	private void get() {
		// The activity serves as both context and result listener for the request.
		new WSUtil(this, this).getUserRecommend();
	}

	@Override
	public void onGetResult(String result) {
		try {
			JSONParser jparser = new JSONParser(result);
			// Only the first object of the parsed array is read.
			JSONObject object = jparser.getJSONObjectArray()[0];
			// An empty or absent "false" value marks success; otherwise nothing on screen changes.
			if (TextUtils.isEmpty(jparser.getStringResult(object, "false"))) {
				code = jparser.getStringResult(object, "ext_text_3");
				// Each amount is divided by 100 and suffixed with "元"; for example a value of
				// "250" becomes "2.5元".
				money =  Double.parseDouble(jparser.getStringResult(object,
						"everyrecommendmoney")) / 100 + "元";
				tv_totalremoney.setText(Double.parseDouble(jparser
						.getStringResult(object, "totalrecommendmoney")) / 100
						+ "元");
				tv_todaymoney.setText(Double.parseDouble(jparser
						.getStringResult(object, "todayrecommendmoney")) / 100
						+ "元");
				tv_tjcode.setText(code);
				
				// The share button is made visible only after all values have been parsed, so a
				// parse failure thrown earlier leaves it as the layout set it.
				tj_btn.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Errors are ignored, leaving the views and the empty code and money unchanged.
	 */
	@Override
	public void onWSError(String error) {

	}
}
