/*
 * Downloads a URL with an HTTP GET on a new thread, decodes the bytes to a bitmap and hands both
 * to an OnGetImageListener through mHandler. load clears the previous results and starts the
 * thread. run fills byteResult and bitmapResult, and the handler reads those fields and calls
 * onGetBytes, then onGetBitmap. saveToFile writes raw bytes or a PNG-encoded bitmap to disk.
 */
package com.c.ctools.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.c.ctools.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class ImageLoaderBase implements Runnable {
	private Context mContext = null;
	private String strImageUrl = null;
	private OnGetImageListener mOnGetImageListener = null;
	private byte[] byteResult = null;
	private Bitmap bitmapResult = null;
	private final Handler mHandler = new Handler((Activity) mContext) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// There is no null check here, so a listener must be set before load is called.
			mOnGetImageListener.onGetBytes(byteResult);
			mOnGetImageListener.onGetBitmap(bitmapResult);
		};
	};
	public ImageLoaderBase(Context context, String strImageUrl) {
		mContext = context;
		this.strImageUrl = strImageUrl;
	}
	public ImageLoaderBase(Context context, String strImageUrl,
			OnGetImageListener listener) {
		mContext = context;
		this.strImageUrl = strImageUrl;
		mOnGetImageListener = listener;
	}
	public void setOnGetImageListener(OnGetImageListener listener) {
		mOnGetImageListener = listener;
	}
	public void run() {
		byteResult = getBytes();
		// A failed download leaves byteResult null and sends no message, so the listener is not
		// called at all. Bytes that do not decode still reach it, with a null bitmap.
		if (byteResult != null) {
			bitmapResult = BitmapFactory.decodeByteArray(byteResult, 0,
					byteResult.length);
			mHandler.sendEmptyMessage(0);
		}
	}
	public void load() {
		byteResult = null;
		bitmapResult = null;
		new Thread(this).start();
	}
	public void saveToFile(File file, byte[] data) {
		// The stream closes on every path; write errors are printed and dropped.
		try (FileOutputStream outStream = new FileOutputStream(file)) {
			outStream.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void saveToFile(File file, Bitmap bitmap) {
		ByteArrayOutputStream mStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, mStream);
		saveToFile(file, mStream.toByteArray());
	}
	private byte[] getBytes() {
		byte[] bytesReturn = null;
		try {
			// Any exception, including a malformed URL or an HTTP error status, turns into a null
			// result.
			bytesReturn = getBytesByThrowingException(strImageUrl);
		} catch (Exception e) {
		}
		return bytesReturn;
	}
	private byte[] getBytesByThrowingException(String strUrl) throws IOException, ProtocolException {
		URL u = new URL(strUrl);
		HttpURLConnection con = (HttpURLConnection) u.openConnection();
		con.setRequestMethod("GET");
		byte[] buf = new byte[1024];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			while (true) {
				int len = con.getInputStream().read(buf);
				if (len < 0)
					break;
				out.write(buf, 0, len);
			}
		} finally {
			// Disconnects even when reading throws; the exception still reaches getBytes.
			con.disconnect();
		}
		out.close();
		return out.toByteArray();
	}
	public interface OnGetImageListener {
		public void onGetBytes(byte[] byteResult);
		public void onGetBitmap(Bitmap result);
	}
}
