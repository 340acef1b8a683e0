/*
 * Runs a SOAP call through a WebServiceBase client on a new background thread and reports the
 * outcome to an OnGetResultListener, either as the raw reply or as a localized error string. A Do
 * overload stores the call mode, URL and method name in fields and starts a thread on run(), which
 * picks the matching CallMethod overload, keeps the reply in strResult and sends a status code to
 * mHandler. The handler maps that code to onGetResult or onWSError. Request data is read from the
 * client returned by getServiceClient(), so it must be filled in before Do. Each Do call
 * overwrites the fields that the previous worker thread reads.
 */
package com.c.ctools.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;

import com.c.ctools.Handler;
import com.c.ctools.R;

/**
 * Web Service wrapper.<br>
 * Use it in Activity
 */
public class WebService implements Runnable {

	/**
	 * Call modes that run() compares with equals, so any string with the same text selects the
	 * same CallMethod overload.
	 */
	public final String CALL_PROPERTIES = "properties";
	public final String CALL_ELEMENTS = "elements";
	public final String CALL_FILE = "file";
	public final String CALL_LIST = "list";

	/**
	 * Status codes that run() sends to mHandler; handleMessage switches on msg.what to choose the
	 * listener callback.
	 */
	private final int DONE = 0;
	private final int TIMEOUT = -1;
	private final int EMPTYRESULT = -2;

	private final Handler mHandler;

	private final WebServiceBase mService;

	private Context mContext = null;
	private OnGetResultListener mOnGetResultListener = null;

	private String strCallMod = CALL_ELEMENTS;
	private String strServiceURL = "";
	private String strMethodName = "";
	/**
	 * Set only by the four-argument Do and sent only in CALL_FILE mode.
	 */
	byte[] bytefile;
	/**
	 * Written by the worker thread in run() and read by handleMessage when the code is DONE.
	 */
	private String strResult = "";

	public interface OnGetResultListener {
		/** onWSError */
		public void onWSError(String ErrorString);

		/** onGetResult */
		public void onGetResult(String Result);
	}

	public WebService(Context context) {
		// DONE passes strResult unchanged; TIMEOUT and EMPTYRESULT pass text looked up from string
		// resources through mContext. With no listener set, each code is dropped.
		mHandler = new Handler((Activity) mContext) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DONE:
					if (mOnGetResultListener != null)
						mOnGetResultListener.onGetResult(strResult);
					break;
				case TIMEOUT:
					if (mOnGetResultListener != null)
						mOnGetResultListener.onWSError(mContext.getResources()
								.getString(R.string.ctools_web_error_timeout));
					break;
				case EMPTYRESULT:
					if (mOnGetResultListener != null) {
						// An empty reply is reported as an empty-result error when a network is
						// available, and as the no-network variant otherwise.
						if (isNetworkConnected(mContext))
							mOnGetResultListener
									.onWSError(mContext
											.getResources()
											.getString(
													R.string.ctools_web_error_empty));
						else
							mOnGetResultListener
									.onWSError(mContext
											.getResources()
											.getString(
													R.string.ctools_web_error_empty_network));
					}
					break;
				default:
					break;
				}
			}
		};
		// The default client keeps its 30 * 1000 ms timeout.
		mService = new WebServiceBase();
		mContext = context;
	}

	public WebService(Context context, int Timeout, OnGetResultListener WSLinstener) {
		// Same status dispatch as the one-argument constructor.
		mHandler = new Handler((Activity) mContext) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DONE:
					if (mOnGetResultListener != null)
						mOnGetResultListener.onGetResult(strResult);
					break;
				case TIMEOUT:
					if (mOnGetResultListener != null)
						mOnGetResultListener.onWSError(mContext.getResources()
								.getString(R.string.ctools_web_error_timeout));
					break;
				case EMPTYRESULT:
					if (mOnGetResultListener != null) {
						if (isNetworkConnected(mContext))
							mOnGetResultListener
									.onWSError(mContext
											.getResources()
											.getString(
													R.string.ctools_web_error_empty));
						else
							mOnGetResultListener
									.onWSError(mContext
											.getResources()
											.getString(
													R.string.ctools_web_error_empty_network));
					}
					break;
				default:
					break;
				}
			}
		};
		// The timeout goes to WebServiceBase, which applies it to the elements and properties
		// calls; the file call opens a plain HttpTransportSE without it.
		mService = new WebServiceBase(Timeout);
		mContext = context;
		mOnGetResultListener = WSLinstener;
	}

	public WebService(Context context, OnGetResultListener WSLinstener) {
		// Same status dispatch as the one-argument constructor.
		mHandler = new Handler((Activity) mContext) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DONE:
					if (mOnGetResultListener != null)
						mOnGetResultListener.onGetResult(strResult);
					break;
				case TIMEOUT:
					if (mOnGetResultListener != null)
						mOnGetResultListener.onWSError(mContext.getResources()
								.getString(R.string.ctools_web_error_timeout));
					break;
				case EMPTYRESULT:
					if (mOnGetResultListener != null) {
						if (isNetworkConnected(mContext))
							mOnGetResultListener
									.onWSError(mContext
											.getResources()
											.getString(
													R.string.ctools_web_error_empty));
						else
							mOnGetResultListener
									.onWSError(mContext
											.getResources()
											.getString(
													R.string.ctools_web_error_empty_network));
					}
					break;
				default:
					break;
				}
			}
		};
		mService = new WebServiceBase();
		mContext = context;
		mOnGetResultListener = WSLinstener;
	}

	public void setOnGetResultListener(OnGetResultListener WSLinstener) {
		mOnGetResultListener = WSLinstener;
	}

	/**
	 * Callers fill the request here (addElement, or setNames and setValues) before Do, because
	 * run() reads it from this client.
	 */
	public WebServiceBase getServiceClient() {
		return mService;
	}

	@Override
	public void run() {
		// Elements and file modes send the joined element string; properties mode sends the
		// parallel name and value arrays.
		if (CALL_ELEMENTS.equals(strCallMod))
			strResult = mService.CallMethod(strServiceURL, strMethodName,
					mService.getElement());
		else if (CALL_PROPERTIES.equals(strCallMod))
			strResult = mService.CallMethod(strServiceURL, strMethodName,
					mService.getNamesArray(), mService.getValuesArray());
		else if (CALL_FILE.equals(strCallMod))
			strResult = mService.CallMethod(strServiceURL, strMethodName,
					mService.getElement(), bytefile);
		// Empty is tested first, so the null that CallMethod returns on an exception or on
		// mismatched arrays becomes EMPTYRESULT; for example names {"a","b"} with values {1} gives
		// null and then EMPTYRESULT. The literal "TimeOut" is the value WebServiceBase returns on
		// SocketTimeoutException.
		if (TextUtils.isEmpty(strResult))
			mHandler.sendEmptyMessage(EMPTYRESULT);
		else if ("TimeOut".equals(strResult))
			mHandler.sendEmptyMessage(TIMEOUT);
		else
			mHandler.sendEmptyMessage(DONE);
	}

	/**
	 * Call Service
	 * 
	 * @param CallMode
	 *            Call Mode
	 * @param ServiceURL
	 *            Webserice URL
	 * @param MethodName
	 *            Webservice Method
	 * */
	public void Do(String CallMode, String ServiceURL, String MethodName) {
		// Only elements and properties modes are accepted; any other value, null included, throws
		// IllegalArgumentException before any field changes.
		if (CALL_ELEMENTS.equals(CallMode) || CALL_PROPERTIES.equals(CallMode)) {
			strCallMod = CallMode;
			strServiceURL = ServiceURL;
			strMethodName = MethodName;
			new Thread(this).start();
		} else
			throw new IllegalArgumentException();
	}
	
	/**
	 * Call Service
	 * 
	 * @param CallMode
	 *            Call Mode
	 * @param ServiceURL
	 *            Webserice URL
	 * @param MethodName
	 *            Webservice Method
	 * @param file
	 *            File Bytes
	 * */
	public void Do(String CallMode, String ServiceURL, String MethodName,
			byte[] file) {
		// Elements or file mode only; in elements mode the bytes are stored but run() does not
		// send them.
		if (CALL_ELEMENTS.equals(CallMode) || CALL_FILE.equals(CallMode)) {
			strCallMod = CallMode;
			strServiceURL = ServiceURL;
			strMethodName = MethodName;
			bytefile = file;
			new Thread(this).start();
		} else
			throw new IllegalArgumentException();
	}

	/**
	 * Call Service
	 * 
	 * @param ServiceURL
	 *            Webserice URL
	 * @param MethodName
	 *            Webservice Method
	 * */
	public void Do(String ServiceURL, String MethodName) {
		// Shorthand that always uses elements mode.
		strCallMod = CALL_ELEMENTS;
		strServiceURL = ServiceURL;
		strMethodName = MethodName;
		new Thread(this).start();
	}

	/**
	 * Returns true only for a non-null context with an active network that reports itself
	 * available; a null context or no active network gives false.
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
}
