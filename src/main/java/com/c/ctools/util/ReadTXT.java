package com.c.ctools.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.c.ctools.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 *	Read TXT file into a string object 
 */
public class ReadTXT implements Runnable {
	public static final String US_ASCII = "US-ASCII";
	public static final String UTF_16 = "UTF-16";
	public static final String UTF_8 = "UTF-8";
	public static final String GBK = "gbk";
	private OnCompletionListener mListener = null;
	private Context mContext = null;
	private InputStream mStream = null;
	private String strCharsetName = ReadTXT.UTF_8;
	/**
	 * msg.obj is the buffer built in run. A null buffer, from an unsupported charset or a read
	 * error, is passed on as a null string.
	 */
	private final Handler mHandler = new Handler((Activity)mContext){
		@Override
		public void handleMessage(Message msg) {
			if(mListener != null)
				mListener.onCompleted(msg.obj == null ? null : msg.obj.toString());
		}
	};
	public ReadTXT(Context context,int resId,OnCompletionListener listener){
		mContext = context;
		// The resource stream is opened here, so an unknown resId fails in the constructor, not in
		// read().
		mStream = mContext.getResources().openRawResource(resId);
		mListener = listener;
	}
	public ReadTXT(Context context,InputStream inputStream,OnCompletionListener listener){
		mContext = context;
		mStream = inputStream;
		mListener = listener;
	}
	/**
	 * Runs on the worker thread and hands the text back through mHandler.
	 */
	public void run() {
		StringBuffer mBuffer = readBuffer(strCharsetName);
		Message msg = new Message();
		msg.obj = mBuffer;
		mHandler.sendMessage(msg);
	}
	public void read(){
		new Thread(this).start();
	}
	/**
	 * The charset stays set for later read() calls.
	 */
	public void read(String charsetName){
		this.strCharsetName = charsetName;
		new Thread(this).start();
	}
	/**
	 * synchronized so that two reads on one instance do not interleave on the shared mStream.
	 */
	private synchronized StringBuffer readBuffer(String charsetName){
		StringBuffer mBuffer = null;
		InputStreamReader streamReader;
		try {
			streamReader = new InputStreamReader(mStream,charsetName);
		} catch (UnsupportedEncodingException e) {
			return mBuffer;
		}
		BufferedReader reader = new BufferedReader(streamReader);
		String line = "";
		mBuffer = new StringBuffer("");
		try {
			do{
				line = reader.readLine();
				if(line==null)
					break;
				// Every line ends with "\n", whatever its original ending, e.g. "a\r\nb" becomes
				// "a\nb\n".
				mBuffer.append(line);mBuffer.append("\n");
			}while(true);
			reader.close();
		} catch (IOException e) {
			mBuffer = null;
		}
		return mBuffer;
	}
	/**
	 * 	Defines a callback that is called when a text file
	 * 	read finish. called immediately after read finished
	 */
	public interface OnCompletionListener {
		/**
		 * 	Called when the file of a text read finish.
		 * @param string string read from a file or a <code>null</code> object if 
		 * the charset is not supported or reading fails
		 */
		void onCompleted(String string);
	}
}
