/*
 * Loads a list of ad rows through WSUtil, shows them in a ListView via SpListAdapter and publishes
 * the current row's fields in static fields for other screens to read. The flow is get, then
 * onGetResult, then showlistdata, which rebuilds the static listload, then show, which picks a
 * random start row, then setSPListData. Only rows whose summary image is already cached on
 * external storage are kept; missing images are downloaded on background threads so a later load
 * can include them. Each scroll callback republishes the first visible row and sends
 * SpListActivity.MSG_TEXT_CHANGE to the handler given to setMainHandler, which must be set before
 * data arrives.
 */
package com.syvovan.fairnav.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.ViewSizeManager;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.sp.SpListActivity;
import com.syvovan.sp.SpListAdapter;
import com.syvovan.zqxh.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class SPInformation implements AdapterView.OnItemClickListener,
		WebService.OnGetResultListener {
	public int which = R.string.information_classestab_1;
	private static Handler mainHandler = null;
	/**
	 * Shared by every instance and replaced as a whole by showlistdata; each map holds id, title,
	 * img, time, ISSHOWMONEY, ISSHOWPOINT, ONECLICKMONEY, ONCLICKPOINTS and CLASS_ID as strings.
	 */
	public static ArrayList<HashMap<String, Object>> listload = null;
	public static ArrayList<HashMap<String, Object>> getListload() {
		return listload;
	}

	public static void setListload(
			ArrayList<HashMap<String, Object>> listload) {
		SPInformation.listload = listload;
	}
	/**
	 * Arrow flags set on every scroll: jiantou_up is true unless row 0 is first visible, and
	 * jiantou_down is false only when the last row is first visible.
	 */
	public static boolean jiantou_up = false;
	public static boolean jiantou_down = true;
	/**
	 * Reward texts with a "+" prefix for the current row; they are empty when offline, when no
	 * username is stored, or when the row's ISSHOW flag is "0".
	 */
	public static String money = "";
	public static String point = "";
	/**
	 * These hold the fields of the row last passed to setSPListData.
	 */
	public static int ItemID = 0;
	public static String ADID = "";
	public static String ClassID = "";
	public static String title = "";
	private Context mContext = null;
	private ListView mListView = null;
	private FrameLayout mParent = null;
	private ProgressBar progress = null;
	BaseAdapter adapter;

	@SuppressLint("NewApi")
	public SPInformation(Context context, ListView view) {
		mContext = context;
		mListView = view;
		mListView.setOnItemClickListener(this);
		System.out.println("selectID--" + mListView.getSelectedItemId());
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// When scrolling stops, the list snaps using the screen Y of the second child,
					// or the first if there is only one. With height 1920, y=1200 (more than 960)
					// selects lastVisible-1, y=400 selects lastVisible, and y<=0 or y>=1920
					// changes nothing. Any exception, including a non-ImageView child, leaves the
					// selection as it is.
					int height = ViewSizeManager.getScreenHeight(mContext);
					try {
						ImageView iv;
						if (mListView.getChildCount() > 1) {
							iv = (ImageView) mListView.getChildAt(1);
						} else {
							iv = (ImageView) mListView.getChildAt(0);
						}
						int position = mListView.getLastVisiblePosition();
						int[] location = new int[2];
						iv.getLocationOnScreen(location);
						if (location[1] > height / 2 && location[1] < height) {
							mListView.setSelection(position - 1);
						} else if (location[1] < height / 2
								&& location[1] > 0) {
							mListView.setSelection(position);
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				System.out.println("-----------onScroll");
				if (firstVisibleItem != 0)
					jiantou_up = true;
				else
					jiantou_up = false;

				System.out.println(firstVisibleItem + ";" + totalItemCount);
				// With 5 rows, firstVisibleItem 4 equals 5-1, so jiantou_down becomes false.
				if (firstVisibleItem == totalItemCount - 1) {
					jiantou_down = false;
				} else
					jiantou_down = true;
				// This runs on every scroll callback, so the published fields track the first
				// visible row.
				setSPListData(firstVisibleItem);
			}
		});
		mParent = (FrameLayout) mListView.getParent();
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progress = new ProgressBar(mContext);
		progress.setLayoutParams(p);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int item,
			long id) {
	}

	public void show() {
		adapter = new SpListAdapter(mContext, listload);
		mListView.setAdapter(adapter);
		Random rand = new Random();

		// Math.max keeps the bound at least 1 so nextInt does not throw on an empty list; with 5
		// rows the start row is 0 to 4.
		int listid = rand.nextInt(Math.max(listload.size(), 1));
		System.out.println("listid=" + listid);
		mListView.setSelection(listid);
		setSPListData(listid);
	}

	/**
	 * Copies one row of listload into the static fields and notifies the handler. Any exception
	 * (bad index, missing key, no handler) ends the method without sending the message.
	 */
	private void setSPListData(int item) {
		try {
			String logininfo = FNApplication.getSettings().getString(
					"username", null);

			// Example: online, logged in and ONECLICKMONEY "5" gives money "+5".
			if (isNetworkConnected(mContext) && !TextUtils.isEmpty(logininfo)) {
				money = "+" + listload.get(item).get("ONECLICKMONEY").toString();
				point = "+"
						+ listload.get(item).get("ONCLICKPOINTS").toString();
			} else {
				money = "";
				point = "";
			}

			SPInformation.ItemID = item;
			SPInformation.ADID = listload.get(item).get("id").toString();
			SPInformation.title = listload.get(item).get("title").toString();
			System.out.println("title = " + SPInformation.title);
			SPInformation.ClassID = listload.get(item).get("CLASS_ID")
					.toString();
			// These checks run after money and point are filled, so a "0" flag always wins over
			// the connection check.
			if (listload.get(item).get("ISSHOWMONEY").toString().equals("0")) {

				money = "";
			}
			if (listload.get(item).get("ISSHOWPOINT").toString().equals("0")) {
				point = "";
			}

			// Sending the message needs setMainHandler to have been called; otherwise the call
			// throws and the catch drops it.
			mainHandler.obtainMessage(SpListActivity.MSG_TEXT_CHANGE)
					.sendToTarget();
		} catch (Exception e) {
		}

	}

	/**
	 * Returns true only for a non-null context whose active network reports itself available;
	 * returns false in every other case.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static void setMainHandler(Handler handler) {
		mainHandler = handler;
	}

	@Override
	public void onWSError(String message) {
	}

	@Override
	public void onGetResult(String result) {
		showlistdata(result);
	}

	/**
	 * Asynchronous; the reply arrives in onGetResult, or in onWSError, which does nothing.
	 */
	public void get(String clsId, String userid) {
		new WSUtil(mContext, this).getSPList(userid, clsId);
	}

	public void showlistdata(String result) {

		System.out.println("show=" + result);

		JSONParser mParser = new JSONParser(result);
		JSONObject[] mObjects = mParser.getJSONObjectArray();
		// The list is rebuilt only when the first object's "false" field is empty. The raw JSON is
		// then stored in settings under SPJSON.
		if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0],
				"false"))) {
			FNApplication.getSettings().edit().putString("SPJSON", result)
					.commit();
			listload = new ArrayList<HashMap<String, Object>>();
			for (JSONObject obj : mObjects) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Entries without SUMMARY_IMAGE are dropped. Entries whose image is not yet cached
				// are also dropped for this load while their download starts.
				if (!TextUtils.isEmpty(mParser.getStringResult(obj,
						"SUMMARY_IMAGE"))) {
					String imgurl = "http://203.0.113.10"
							+ mParser.getStringResult(obj, "SUMMARY_IMAGE");
					System.out.println("--imgurl" + imgurl);
					if (ishere(imgurl)) {
						map.put("id", mParser.getStringResult(obj, "ADID"));
						map.put("title",
								mParser.getStringResult(obj, "TITLE"));
						map.put(
								"img",
								"http://203.0.113.10"
										+ mParser.getStringResult(obj,
												"SUMMARY_IMAGE"));
						map.put("time",
								mParser.getStringResult(obj, "AUDIT_DATE"));
						map.put("ISSHOWMONEY",
								mParser.getStringResult(obj, "ISSHOWMONEY"));
						map.put("ISSHOWPOINT",
								mParser.getStringResult(obj, "ISSHOWPOINT"));
						map.put("ONECLICKMONEY",
								mParser.getStringResult(obj, "ONECLICKMONEY"));
						map.put("ONCLICKPOINTS",
								mParser.getStringResult(obj, "ONCLICKPOINTS"));
						map.put("CLASS_ID",
								mParser.getStringResult(obj, "CLASS_ID"));

						listload.add(map);
					} else {
						downloadimg(imgurl);
					}
				}

			}
			// show runs even when no entry survived, which sets an empty adapter.
			show();
		}
	}

	/**
	 * Returns false when external storage is not mounted, even if the file exists.
	 */
	boolean ishere(String url) {
		boolean exists = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(getpicName(url));
			if (file.exists()) {
				exists = true;
			}
		}
		return exists;
	}

	private String getpicName(String url) {

		// The path is the external storage root plus FNApplication.SdCard_save plus MD5.getMD5 of
		// the URL plus ".png". This matches SyncImageLoader.getHttpBitmap when it gets the same
		// subdirectory.
		return Environment.getExternalStorageDirectory()
				+ FNApplication.SdCard_save + MD5.getMD5(url) + ".png";
	}

	private void downloadimg(final String imgurl) {
		// Each missing image gets its own thread. Errors are only printed, and a bitmap that fails
		// to decode is skipped by savePicture.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap;
				try {
					URL pictureUrl = new URL(imgurl);
					try (InputStream in = pictureUrl.openStream()) {
						bitmap = BitmapFactory.decodeStream(in);
						savePicture(bitmap, getpicName(imgurl));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Creates the parent directories when the file is absent and overwrites an existing file. The
	 * image is written as JPEG at quality 80.
	 */
	public static void savePicture(Bitmap bitmap, String pictureName) {
		System.out.println("imgname = " + pictureName);

		if (bitmap == null) {
			return;
		}
		File vFile = new File(pictureName);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(vFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
