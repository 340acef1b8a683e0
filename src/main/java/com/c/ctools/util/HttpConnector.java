/*
 * Runs one GET or POST on a new background thread through its HttpConnectorBase, then sends a
 * result code to a Handler that calls the listener with either the response body or an error text
 * from resources. Get or Post store the mode and URL in fields before starting the thread, and run
 * writes strResult, which the Handler reads. A POST body is whatever pairs were added to
 * getHttpConnector() before the call.
 */
package com.c.ctools.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.c.ctools.Handler;
import com.c.ctools.R;

public class HttpConnector implements Runnable {
	
	//POST请求
	public final String POST = "post";
	//GET请求
	public final String GET = "get";
	//正常
	private final int DONE = 0;
	//连接超时
	private final int TIMEOUT = -1;
	//返回空值
	private final int EMPTYRESULT = -2;
	//请求主体
	private Context mContext = null;
	//请求处理
	private HttpConnectorBase mConnector = null;
	//请求结果回调
	private OnGetResultListener mOnGetResultListener = null;
	//请求方式
	private String strMod = GET;
	//请求地址
	private String strURL = "";
	//请求结果
	private String strResult = "";

	//构造方法
	public HttpConnector(Context context) {
		mConnector = new HttpConnectorBase();
		mContext = context;
	}
	
	//构造方法
	public HttpConnector(Context context, OnGetResultListener listener) {
		mConnector = new HttpConnectorBase();
		mContext = context;
		mOnGetResultListener = listener;
	}
	
	//构造方法
	public HttpConnector(Context context, int iTimeout, OnGetResultListener listener) {
		mConnector = new HttpConnectorBase(iTimeout);
		mContext = context;
		mOnGetResultListener = listener;
	}
	
	//设置请求结果回调接口
	public void setOnGetResultListener(OnGetResultListener listener){
		mOnGetResultListener = listener;
	}
	
	//获取请求处理对象
	public HttpConnectorBase getHttpConnector(){
		return mConnector;
	}
	
	//服务请求处理
	public void run(){
		// Identity comparison holds because strMod only ever holds the POST or GET field values.
		if(strMod == POST){
			strResult = mConnector.Post(strURL, mConnector.getProperties());
		}else if(strMod == GET){
			strResult = mConnector.Get(strURL);
		}
		// Null or empty means any non-timeout failure; a body that is exactly TimeOut is also
		// reported as a timeout.
		if(TextUtils.isEmpty(strResult)){
			mHandler.sendEmptyMessage(EMPTYRESULT);
		}else if("TimeOut".equals(strResult)){
			mHandler.sendEmptyMessage(TIMEOUT);
		}else{
			mHandler.sendEmptyMessage(DONE);
		}
	}
	
	//POST请求
	public void Post(String strURL,String strProperties){
		strMod = POST;
		this.strURL = strURL;
		// Each call starts a thread over this object's shared fields, so a second call before the
		// first finishes overwrites URL, mode and result.
		new Thread(this).start();
	}
	
	//GET请求
	public void Get(String strURL){
		strMod = GET;
		this.strURL = strURL;
		new Thread(this).start();
	}
	
	/**
	 * 请求结果回调接口
	 */
	public interface OnGetResultListener{
		void onGetResult(String strResult);
		void onWSError(String strData);
	}

	private final Handler mHandler = new Handler((Activity) mContext) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EMPTYRESULT:
				// With no listener set, the outcome is dropped.
				if(mOnGetResultListener != null){
					mOnGetResultListener.onWSError(mContext.getResources().getString(R.string.ctools_web_error_empty));
				}
				break;
			case TIMEOUT:
				if(mOnGetResultListener != null){
					mOnGetResultListener.onWSError(mContext.getResources().getString(R.string.ctools_web_error_timeout));
				}
				break;
			case DONE:
				if(mOnGetResultListener != null){
					mOnGetResultListener.onGetResult(strResult);
				}
				break;
			default:
				break;
			}
		}
	};
}
