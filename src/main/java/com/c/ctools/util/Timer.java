/*
 * Counts down from mTime on a worker thread, reporting the remaining time every mDelay
 * milliseconds and reporting the end once it reaches zero. The worker runs runTime and talks to
 * the listener only through mHandler, using message 0 for a tick and 1 for the end. start, pause
 * and stop steer the worker through the volatile mRemainedTime and pause fields, which it polls.
 */
package com.c.ctools.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.c.ctools.Handler;

public class Timer implements Runnable{
	private Context mContext = null;
	private long mTime = 0;
	private volatile long mRemainedTime = 0;
	private long mDelay = 1000;
	private OnTimeChangedListener mTimeChangedListener = null;
	private volatile boolean pause = false;
	private boolean isSynchronized = false;
	private Thread mThread = null;
	public Timer(Context context,long time,long delay,OnTimeChangedListener listener){
		mContext = context;
		mTime = time;
		mDelay = delay;
		mTimeChangedListener = listener;
	}
	public Timer(Context context,long time,OnTimeChangedListener listener){
		mContext = context;
		mTime = time;
		mTimeChangedListener = listener;
	}
	public Timer(Context context,OnTimeChangedListener listener){
		mContext = context;
		mTimeChangedListener = listener;
	}
	/** handler class for processing the message **/
	Handler mHandler = new Handler((Activity) mContext) {
		// Reads mRemainedTime when the message is handled, not a value captured when it was sent.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mTimeChangedListener != null)
					mTimeChangedListener.onTimeChanged(mRemainedTime);
				break;
			case 1:
				if (mTimeChangedListener != null)
					mTimeChangedListener.onTimeFinished();
				break;
			default:
				break;
			}
		}
	};
	public void run() {
		if(isSynchronized){
			runTimeWithSynchronized();
		}else{
			runTime();
		}
	}
	private void runTime(){
		// With time 2500 and delay 1000, ticks report 2500, 1500 and 500. A 500 ms sleep then
		// reaches zero and message 1 follows.
		while(mRemainedTime>0){
			if(pause){
				// While paused, the loop checks every 100 ms and sends no ticks.
				SystemClock.sleep(100);
				continue;
			}
			mHandler.sendEmptyMessage(0);
			if(mRemainedTime >= mDelay){
				SystemClock.sleep(mDelay);
				mRemainedTime -= mDelay;
			}else {
				SystemClock.sleep(mRemainedTime);
				mRemainedTime -= mRemainedTime;
			}
		}
		mHandler.sendEmptyMessage(1);
	}
	/**
	 * Locks on this Timer, so two threads running it with the flag set count one after another.
	 */
	private synchronized void runTimeWithSynchronized(){
		runTime();
	}
	public void setSynchronized(boolean sych){
		isSynchronized = sych;
	}
	/**
	 * Run and update
	 */
	public void start(){
		// Always restarts from mTime. When paused or still counting, the existing thread goes on
		// at the full time and no new thread is started.
		mRemainedTime = mTime;
		if(pause){
			pause = false;
		}else if(mThread == null || !mThread.isAlive()){
			mThread = new Thread(this);
			mThread.start();
		}
	}
	/**
	 * Pause
	 */
	public void pause(){
		pause = true;
	}
	/**
	 * Stop and not update
	 */
	public void stop(){
		pause = false;
		// The worker leaves the loop after its current sleep and still sends the finished message.
		mRemainedTime = 0;
	}
	public void setOnTimeChangedListener(OnTimeChangedListener listener){
		mTimeChangedListener = listener;
	}
	public void setTime(long time){
		mTime = time;
	}
	public void setDelay(long delay){
		mDelay = delay;
	}
	public long getRemainedTime(){
		return mRemainedTime;
	}
	public long getTime(){
		return mTime;
	}
	public long getDelay(){
		return mDelay;
	}
	public interface OnTimeChangedListener{
		public void onTimeFinished();
		public void onTimeChanged(long remainedTime);
	}
}
