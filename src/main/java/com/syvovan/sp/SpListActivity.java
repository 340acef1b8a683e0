/*
 * Runs a list screen that shows entries from SPInformation, a live clock and account figures, and
 * reacts to the slide control drawn by StarLockView. onCreate registers mHandler with StarLockView
 * and SPInformation, shows any cached list JSON, requests fresh data, then starts a background
 * thread that sends the time and date once a second through a second handler. Slide results arrive
 * on mHandler: the left slide opens a local detail page or a URL page for the selected entry, the
 * right slide just closes, and both call addAdAwards with their own type code. Text-change
 * messages copy money, points and arrow flags from SPInformation's static fields into the views.
 */
package com.syvovan.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c.ctools.util.WebService;
import com.syvovan.fairnav.activitys.information.InformationDetailWebViewActivity;
import com.syvovan.fairnav.activitys.information.InformationUrlActivity;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.util.SPInformation;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SpListActivity extends Activity implements WebService.OnGetResultListener,Runnable{

	/**
	 * Message codes read by mHandler: StarLockView sends MSG_LOCK_INFO after a left slide and
	 * MSG_LOCK_OPEN after a right slide, and MSG_TEXT_CHANGE refreshes the money, point and arrow
	 * views.
	 */
	public static int MSG_LOCK_INFO = 1;
	public static int MSG_LOCK_OPEN = 2;
	public static int MSG_TEXT_CHANGE = 3;
	public static int MSG_IMG_JIANTOU = 4;


	/**
	 * Clock handler, created on the main thread in onCreate, so the clock thread's messages change
	 * views on the UI thread; what 0 carries the time text and what 1 the date text, separate from
	 * the MSG_ codes because it is a different handler.
	 */
	private Handler handler;
	private Thread clock;
	ArrayList<HashMap<String, Object>> DataList = new ArrayList<HashMap<String, Object>>();
	private FNApplication app = null;
	private SPInformation spformation =null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		// mHandler is a field initializer, so it already exists here; both classes keep it in a
		// static field, so the most recently created activity receives their messages.
		StarLockView.setMainHandler(mHandler);
		SPInformation.setMainHandler(mHandler);

		spformation = new SPInformation(SpListActivity.this,getListView());
		// A non-empty list stored under "SPJSON" is displayed at once; a missing or empty value
		// skips this and the list waits for the request below.
		String splist = FNApplication.getSettings().getString("SPJSON", "");
		if(!TextUtils.isEmpty(splist)){
			spformation.showlistdata(FNApplication.getSettings().getString("SPJSON", ""));
		}
		app = (FNApplication) getApplicationContext();
		// Requests entries for a fixed ID list with the stored username, which is null when none
		// is saved.
		spformation.get("1101,1100,1099,1098,1097,1096", FNApplication.getSettings().getString("username", null));
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					getTimeView().setText((String)msg.obj);
					break;
					
				case 1:
					getDateView().setText((String)msg.obj);
					break;

				default:
					break;
				}
			}
		};
		// Started only after handler is assigned, because updateClock posts through it. The loop
		// sends one update per second until onDestroy interrupts it.
		clock = new Thread(this);
		clock.start();
		
		

	}

	@Override
	protected void onDestroy() {
		clock.interrupt();
		super.onDestroy();
	}

	@Override
	public void run() {
		// The loop ends only through InterruptedException from sleep; an interrupt that lands
		// during updateClock keeps the flag set, so the next sleep throws at once.
		try {
			while(true){
				updateClock();
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the two display strings and posts them to handler. Time.month counts from 0, hence
	 * the +1, and hour and minute are zero-padded, so 9:05 gives "09:05". Calendar numbers days 1
	 * for Sunday through 7 for Saturday, mapped to the Chinese day characters; March 7 on a
	 * Tuesday (3) gives "3月7日 星期二".
	 */
	private void updateClock() {
		Time t=new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		int month = t.month+1;
		int date = t.monthDay;
		String hour =""+ t.hour; 
		String minute =""+ t.minute;
		int second = t.second;
		String mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		handler.sendMessage(handler.obtainMessage(0,hour+":"+minute));
		handler.sendMessage(handler.obtainMessage(1, month+"月"+date+"日"+" 星期"+mWay));
	}
    private ListView getListView() {
    	return (ListView) findViewById(R.id.list);
	}
	private TextView getTimeView(){
		return (TextView) findViewById(R.id.time);
	};
	
	private TextView getLeftMoneyView(){
		return (TextView) findViewById(R.id.textLmoney);
	};
	
	private TextView getReightPointView(){
		return (TextView) findViewById(R.id.textRpoint);
	};
	
	private TextView getDateView(){
		return (TextView) findViewById(R.id.date);
	}
	private ImageView getJiantouUp(){
		return (ImageView) findViewById(R.id.jiantou_up);
	}
	private ImageView getJiantouDown(){
		return (ImageView) findViewById(R.id.jiantou_down);
	}
	
	/**
	 * Built when the activity is constructed on the main thread, so it uses the main looper and
	 * can touch views directly.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (MSG_LOCK_INFO == msg.what) {
				// finish() runs before the next activity starts. Any exception in this try, such
				// as a null title or a missing entry or key, is swallowed and also skips the
				// reward call at the end.
				finish();
				try {
					System.out.println("SPInformation.ADID = "+SPInformation.title+";SPInformation.ClassID"+SPInformation.ClassID+";SPInformation.ItemID="+SPInformation.ItemID);
					if (!SPInformation.title.contains("http://") && !SPInformation.title.contains("https://")) {
						//跳转到本地详细页面					
						
						Intent detail = new Intent(SpListActivity.this, InformationDetailWebViewActivity.class);
        				Bundle data = new Bundle();
        				detail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				for (String key: InformationDetailWebViewActivity.keys) {
        					data.putString(key,SPInformation.getListload().get(SPInformation.ItemID).get(key).toString());
        				}
        				detail.putExtras(data);                        
                        startActivity(detail);
					}else{
						//跳转到第三方页面
						Intent it = new Intent(SpListActivity.this, InformationUrlActivity.class);
						// Otherwise the title itself is passed as the URL together with the class
						// ID.
						it.putExtra("CLASS_ID",SPInformation.ClassID);
                		it.putExtra("URL", SPInformation.title);
                		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			startActivity(it);
					}
					
					// Type "1" marks the left slide; the right slide below sends "2".
					addAdAwards(SPInformation.ADID,"1");
				} catch (Exception e) {}
			} else if (MSG_LOCK_OPEN == msg.what) {
				addAdAwards(SPInformation.ADID,"2");
				finish();
			}else if (MSG_TEXT_CHANGE  == msg.what) {
				// Arrows are switched with INVISIBLE rather than GONE, so they keep their space in
				// the layout when hidden.
				getLeftMoneyView().setText(SPInformation.money);
				getReightPointView().setText(SPInformation.point);
				if (SPInformation.jiantou_up) {
					getJiantouUp().setVisibility(View.VISIBLE);
				}else{
					getJiantouUp().setVisibility(View.INVISIBLE);
				}
				if (SPInformation.jiantou_down) {
					getJiantouDown().setVisibility(View.VISIBLE);	
				}else{
					getJiantouDown().setVisibility(View.INVISIBLE);
				}
			}
		}

	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home keys are swallowed while this screen is shown
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK||event.getKeyCode()==KeyEvent.KEYCODE_HOME){
			return true;
		}
		return super.onKeyDown(keyCode, event) ;
	}

	@Override
	public void onGetResult(String result) {
		System.out.println("addAdAwards--添加"+result);
		
	}


	@Override
	public void onWSError(String message) {
		System.out.println("onWSError--添加"+message);
	}
	
	/**
	 * A new WSUtil is made per call with this activity as context and as listener, so the reply
	 * arrives in onGetResult or onWSError.
	 */
	public void addAdAwards(String adid,String rewardtype){
		new WSUtil(SpListActivity.this,this).addAdAwards(adid, rewardtype);
	};

}
