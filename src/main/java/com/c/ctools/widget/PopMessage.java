/*
 * Shows a text bubble in a non-focusable PopupWindow and closes it after a set time, optionally
 * cycling the text colour first. Each show call starts a new thread running run(): it waits,
 * optionally posts four colour changes 500 ms apart, then sleeps in 500 ms steps until the
 * duration is used up, and posts EXIT carrying its own Thread. The handler dismisses only if that
 * thread is still the latest timer, and run() also quits early once replaced, so showing again is
 * not cut short by an older thread. View changes go through the handler because run() works off
 * the UI thread.
 */
package com.c.ctools.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c.ctools.Handler;
import com.c.ctools.R;

/**
 * 气泡消息提示框
 */
public class PopMessage implements Runnable {

	private final int EXIT         = 0;			// 退出消息标识
	private final int CHANGETEXT   = 1;			// 变更文字颜色消息标识
	private final int SLEEPMS      = 500;		// 渐变文字颜色线程休眠毫秒

	private Context mContext       = null;
	private PopupWindow mPopupWindow = null;
	private View v                 = null;
	private TextView tvMess        = null;

	private boolean isTextBling    = false;		// 文字是否变色闪烁
	// 气泡提示框持续时间,默认1500毫秒
	private int showDuration       = 1500;
	// 气泡提示框已休眠周期数
	private int sleepCyc           = 0;
	// 最近一次显示的计时线程；旧线程不再计时，也不关闭新气泡
	private volatile Thread timer  = null;

	// 消息收发
	private final Handler mHandler   = new Handler((Activity) mContext) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case EXIT:
					// A newer show has replaced timer, so an EXIT from an older thread is ignored.
					if(msg.obj == timer)
						PopMessage.this.cancel();
					break;
				case CHANGETEXT:
					// The colour arrives boxed in msg.obj from run() and is unboxed here on the
					// handler's thread.
					tvMess.setTextColor((Integer) msg.obj);
					break;
				default:
					break;
			}
		};
	};

	// 色值赋值表colors.xml
	private final int[] COLORS;

	public PopMessage(Context context) {
		mContext = context;
		v = LayoutInflater.from(context).inflate(R.layout.ctools_widget_popmessage, null);
		tvMess    = (TextView) v.findViewById(R.id.ctools_popmessage_text);
		// 大小随内容自适应
		mPopupWindow = new PopupWindow(v,
									   LayoutParams.WRAP_CONTENT,
									   LayoutParams.WRAP_CONTENT,
									   false);
		// 设定动画效果
		mPopupWindow.setAnimationStyle(R.style.ctools_fade);

		mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(
																	android.R.color.transparent)));

		COLORS = new int[]
		{
		 mContext.getResources().getColor(R.color.ctools_blue0000ff),
		 mContext.getResources().getColor(R.color.ctools_green00ff00),
		 mContext.getResources().getColor(R.color.ctools_redff0000),
		 mContext.getResources().getColor(R.color.ctools_orangeff6600)
		};
	}

	@Override
	public void run() {
		android.os.SystemClock.sleep(SLEEPMS);
		// 开启渐变显示颜色
        if(isTextBling) {
        	android.os.Message msg;
        	for(int c : COLORS) {
        		// Each of the four colours is held for 500 ms, so the colour phase adds 2000 ms
        		// before the duration countdown starts.
        		android.os.SystemClock.sleep(SLEEPMS);
        		msg = new android.os.Message();
        		msg.obj = c;
        		msg.what = CHANGETEXT;
        		mHandler.sendMessage(msg);
        	}
        }

        // The countdown rounds up to whole 500 ms steps: with 1500 the loop runs 3 times (0, 500,
        // 1000), and with 1200 it also runs 3 times, so the bubble stays 1500 ms after the first
        // 500 ms wait.
        while(sleepCyc * SLEEPMS < showDuration) {
        	android.os.SystemClock.sleep(SLEEPMS);
        	if(timer != Thread.currentThread())
        		return;
        	sleepCyc++;
        }

        // Reset so the next show starts counting from zero.
        sleepCyc = 0;
        mHandler.sendMessage(mHandler.obtainMessage(EXIT, Thread.currentThread()));
	}

	/** 启用文字变色 */
	public void setTextBling(boolean b) {
		isTextBling = b;
	}

	public void setBackgroundResource(int resid) {
		tvMess.setBackgroundResource(resid);
	}

	public void setMaxWidth(int maxpixels) {
		tvMess.setMaxWidth(maxpixels);
	}

	public void setWidth(int pixels) {
		tvMess.setWidth(pixels);
	}

	public void setText(String text) {
		tvMess.setText(text);
		// sleepCyc is shared with a running timer, so new text restarts its countdown for a full
		// duration.
		sleepCyc = 0;
	}

	/** 设置文字停靠 */
	public void setTextGravity(int gravity) {
		tvMess.setGravity(gravity);
	}

	/**
	 * 设置提示框持续时间,单位毫秒 <br>
	 * 真实持续时间最小单位：500毫秒
	 */
	public void setShowDuration(int showDurationMilliseconds) {
		showDuration = showDurationMilliseconds;
	}

	/** 判断气泡是否正在显示 */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void showPopAtLocation(View parent, int gravity, int x, int y) {
        // Every call starts a new timing thread after showing; it replaces the one before.
        mPopupWindow.showAtLocation(parent,
									gravity,
									x,
									y);
        // Resetting before the thread starts gives the new bubble its whole duration.
        sleepCyc = 0;
        (timer = new Thread(this)).start();
    }

    public void showPopAtLocation(View parent, String text, int gravity, int x, int y) {
        tvMess.setText(text);
        mPopupWindow.showAtLocation(parent,
									gravity,
									x,
									y);
        sleepCyc = 0;
        (timer = new Thread(this)).start();
    }

    /** 取消显示 */
    public void cancel() {
        if(mPopupWindow != null && isShowing())
        	mPopupWindow.dismiss();
    }

}
