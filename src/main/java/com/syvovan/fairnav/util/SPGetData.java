/*
 * Fetches a class's list data, caches the raw response and fills an image cache on external
 * storage. get sends the request, and onGetResult hands the response to a background thread. On
 * success that thread saves the response in the app settings under "SPJSON" and starts one
 * download thread for each summary image with no cached file yet. Cached images are named by the
 * MD5 of their URL, so ishere and downloadimg agree on the same path. Request errors are ignored
 * and leave the earlier cache in place.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.c.ctools.util.JSONParser;
import com.c.ctools.util.WebService;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.zqxh.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SPGetData implements WebService.OnGetResultListener {
	public static String money = "";
	public static String point = "";
	public static int ItemID = 0;
	public static String ADID = "";
	public static String ClassID = "";

	private Context mContext = null;
	private FrameLayout mParent = null;
	private ProgressBar progress = null;
	private FNApplication app = null;
	private ArrayList<HashMap<String, Object>> list = null;
	public int which = R.string.information_classestab_1;
	Bitmap bitmap = null;

	public SPGetData(Context context) {
		mContext = context;
		app = (FNApplication) mContext.getApplicationContext();
	}

	@Override
	public void onGetResult(String result) {
		System.out.println("getdata --==" + result);
		JSONDATA(result);
	}

	void JSONDATA(final String result) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Parsing, the settings write and the file checks run on a new thread rather than
				// on the callback's thread.
				JSONParser mParser = new JSONParser(result);
				JSONObject[] mObjects = mParser.getJSONObjectArray();
				if (TextUtils.isEmpty(mParser.getStringResult(mObjects[0],
						"false"))) {
					// cache the raw result, then fetch any images not yet on the SD card
					FNApplication.getSettings().edit()
							.putString("SPJSON", result).commit();
					for (JSONObject obj : mObjects) {

						String imgurl = "http://203.0.113.10"
								+ mParser.getStringResult(obj, "SUMMARY_IMAGE");

						if (!ishere(imgurl)) {
							downloadimg(imgurl);
						}
					}
				}
			}
		}).start();
	}

	boolean ishere(String url) {
		// When external storage is not mounted this reports false, so a download is attempted
		// anyway.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(getpicName(url));
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	private Bitmap getImgeBitmap(final String url) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					bitmap = SyncImageLoader.getHttpBitmap(url,
							FNApplication.SdCard_save);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", e.toString());
		}
		return bitmap;

	}

	@Override
	public void onWSError(String message) {
	}

	public void get(String ClsId, String UserID) {
		// The arguments are passed on in the reverse of this method's own order.
		new WSUtil(mContext, this).getSPList(UserID, ClsId);
	}

	private void downloadimg(final String imgurl) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					URL pictureUrl = new URL(imgurl);
					// try-with-resources closes the connection stream even when decoding or saving
					// throws.
					try (InputStream in = pictureUrl.openStream()) {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						savePicture(bitmap, getpicName(imgurl));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	public static void savePicture(Bitmap bitmap, String pictureName) {
		System.out.println("imgname = " + pictureName);

		// A failed decode yields null and nothing is written, so the file stays missing and the
		// next result retries the download.
		if (bitmap == null) {
			return;
		}
		File vFile = new File(pictureName);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			// Creates the cache folders on first use; an existing file is overwritten.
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

	private String getpicName(String url) {
		// The same URL always maps to the same file name, so a later response that lists an image
		// already saved skips its download.
		return Environment.getExternalStorageDirectory()
				+ FNApplication.SdCard_save + MD5.getMD5(url) + ".png";
	}
}
