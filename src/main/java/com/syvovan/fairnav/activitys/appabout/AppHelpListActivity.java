/*
 * Presents a help list whose entries expand to show their text. getListData requests the entry
 * list from WSUtil, and onGetResult, the one callback for both kinds of request, uses Flag to tell
 * a list reply (0) from a detail reply (1). The list reply fills mList and the parallel mExpanded
 * and mDialogue arrays, one slot per entry. A row tap toggles that row and, if its text is not yet
 * held, requests it, keeping the row in itemid so the detail reply lands in the right slot.
 */
package com.syvovan.fairnav.activitys.appabout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.c.ctools.widget.Toast;
import com.syvovan.fairnav.util.ProgressDialog;
import com.syvovan.fairnav.util.WSUtil;
import com.syvovan.zqxh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AppHelpListActivity extends Activity implements AdapterView.OnItemClickListener,WebService.OnGetResultListener {
	
	ListView list;
	Context mContext;
	SpeechListAdapter adapter;
	ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	private String[] mDialogue = null;
	private Boolean[] mExpanded= null;
	private ProgressDialog progress = null;
	/**
	 * 0 while the entry list is pending, 1 while an entry's detail is pending; it is set just
	 * before each request.
	 */
	int Flag = 0;
	/**
	 * Row whose detail was last requested; onGetResult writes the detail text into this slot of
	 * mDialogue.
	 */
	int itemid = 0;
	String title = "玩转点钱";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apphelp_list);
		mContext = this;
		progress = new ProgressDialog(this);
		list = (ListView)findViewById(R.id.lv_help_list);
		getListData();
		inintitle();
	}
	
	private void inintitle() {
		((TextView)findViewById(R.id.tv_app_title)).setText(title);
		ImageView goback = (ImageView) findViewById(R.id.img_app_leftbtn);
		goback.setImageDrawable(getResources().getDrawable(R.drawable.icon_goback));
		goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 获取列表数据
	 */
	private void getListData() {
		progress.show();
		Flag = 0;
		// The reply comes back through onGetResult, or through onWSError, on this activity.
		new WSUtil(mContext, this).getInformationList("1094", 1000);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemid = position;
		System.out.println("position-"+position);
		adapter.toggle(position);
		// TextUtils.isEmpty is true for both null and "", so detail text already fetched stays
		// cached in mDialogue and is not requested again on later taps.
		if (TextUtils.isEmpty(mDialogue[itemid])) {
			getListInfoData(mList.get(position).get("id").toString());
		}
	}

	private void getListInfoData(String id) {
		progress.show();
		Flag = 1;
		new WSUtil(mContext, this).getInformationDetail(id);
		
	}
	@Override
	public void onGetResult(String result) {
		if (progress.isShowing()) {
			progress.cancel();
		}
		switch (Flag) {
		case 0:
			JSONParser mParser = new JSONParser(result);
			JSONObject[] mObjects = mParser.getJSONObjectArray();
			// The list is built only when the first object's "false" field reads as empty;
			// otherwise nothing is shown.
			if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0], "false"))) {
				// Both arrays are sized to the reply: mDialogue starts with null slots that are
				// filled one entry at a time, and mExpanded starts with every row collapsed.
				mExpanded = new Boolean[mObjects.length];
				mDialogue = new String[mObjects.length];
				for (int i = 0; i < mObjects.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", mParser.getStringResult(mObjects[i], "ID"));
					map.put("title",mParser.getStringResult(mObjects[i], "TITLE"));
					mList.add(map);
					mExpanded[i] = false;
				}
				
				// The adapter and click listener are attached only after the data exists, so no
				// tap can reach onItemClick while mDialogue is still null.
				adapter = new SpeechListAdapter(this);
				list.setAdapter(adapter);
				list.setOnItemClickListener(this);
			}
			break;
		case 1:
			JSONParser mParser1 = new JSONParser(result);
			JSONObject[] mObjects1 = mParser1.getJSONObjectArray();
			if (TextUtils.isEmpty(mParser1.getStringResult(mObjects1[0], "false"))) {
				 // Html.fromHtml strips the markup from the INTRO field, so the row shows plain
				 // text.
				 mDialogue[itemid] = String.valueOf(Html.fromHtml(mParser1.getStringResult(mObjects1[0], "INTRO")));
				 String text = String.valueOf(Html.fromHtml(mParser1.getStringResult(mObjects1[0], "INTRO")));
				 System.out.println("text---"+text);
			}
			// The redraw runs even when the reply is rejected, so the row that was just toggled
			// refreshes either way.
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	public void onWSError(String message) {
		if (progress.isShowing()) {
			progress.cancel();
			// The toast appears only if the progress dialog was still showing.
			Toast.showToast(this, message, Toast.SHORT, 0);
		}
	}
	
	private class SpeechListAdapter extends BaseAdapter {

		private Context mContext;

		public SpeechListAdapter(Context c) {
			mContext = c;
		}
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * A recycled convertView is always a SpeechView made here, so the cast holds. All three
		 * setters run because the view may have shown a different row before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpeechView sv;
			if (convertView == null) {
				sv = new SpeechView(mContext, mList.get(position).get("title").toString(), mDialogue[position], mExpanded[position]);
			} else {
				sv = (SpeechView) convertView;
				sv.setTitle(mList.get(position).get("title").toString());
				sv.setDialogue(mDialogue[position]);
				sv.setExpanded(mExpanded[position]);
			}
			return sv;
		}

		/**
		 * Flips one row's flag and redraws; getView then shows or hides that row's text view.
		 */
		public void toggle(int position) {
			mExpanded[position] = !mExpanded[position];
			notifyDataSetChanged();
		}
	}

	/**
	 * A vertical pair of text views, a bulleted title and the entry text; the text is GONE while
	 * collapsed, so it takes no space.
	 */
	private class SpeechView extends LinearLayout {
		private TextView mFuhao;
		private TextView mTitle;
		private TextView mDialogue;

		public SpeechView(Context context, String title, String dialogueString, boolean expanded) {
			super(context);
			setOrientation(VERTICAL);
			mTitle = new TextView(context);
			mTitle.setText("●  "+title);
			mTitle.setTextSize(20);
			mTitle.setTextColor(0xff5e5e5f);
			mTitle.setPadding(10, 10, 10, 10);
			addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mDialogue = new TextView(context);
			mDialogue.setText(dialogueString);
			mDialogue.setTextSize(18);
			mDialogue.setPadding(10, 10, 10, 10);
			mDialogue.setTextColor(Color.GRAY);
			addView(mDialogue, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mDialogue.setVisibility(expanded ? VISIBLE : GONE);
		}
		
		public void setTitle(String title) {
			mTitle.setText("●  "+title);
		}
		public void setDialogue(String words) {
			mDialogue.setText(words);
		}
		public void setExpanded(boolean expanded) {
			mDialogue.setVisibility(expanded ? VISIBLE : GONE);
		}

	}
}
