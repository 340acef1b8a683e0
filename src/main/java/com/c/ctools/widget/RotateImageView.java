/*
 * Draws one bitmap centred in the view and rotated about the view centre, while a background
 * thread steps the angle. start launches a thread that adds invalidateAngle degrees every
 * invalidateTime ms and asks for a redraw through postInvalidate; pause makes the loop poll every
 * 100 ms, and stop ends it. onSizeChanged scales the bitmap to fit inside the view while keeping
 * its aspect ratio, so a bitmap set before layout is scaled when the view first gets a size.
 */
package com.c.ctools.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转图片；
 * 
 */
public class RotateImageView extends View implements Runnable {

	/** 要旋转的图片 */
	Bitmap mBitmap    = null;
	/** 矩阵渲染器 */
	Matrix DialRotate = new Matrix();

	/** 旋转角度，默认0角度 */
	int rotateAngle   = 0;
	/** 旋转运行标志 */
	boolean isRotate  = false;
	/** 是否暂停旋转 */
	boolean pause     = false;

	/** 控件尺寸 */
	int viewW         = 0;
	int viewH         = 0;

	/**
	 * 重绘时间,默认5毫秒
	 */
	int invalidateTime  = 5;
	/**
	 * 重绘角度，默认每次重绘旋转10度
	 */
	int invalidateAngle = 10;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBitmap = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewW = w;
		viewH = h;
		// The bitmap is scaled only once the view has a size.
		if(mBitmap != null && w > 0 && h > 0) {
			float scale;
			// The smaller ratio wins so the whole bitmap fits: a 200x100 view with a 100x100
			// bitmap gives ratios 2 and 1, so the scale is 1 and the height fits exactly.
			if((float)w / mBitmap.getWidth() > (float)h / mBitmap.getHeight())
				scale = (float)h / mBitmap.getHeight();
			else
				scale = (float)w / mBitmap.getWidth();

			// 按控件尺寸等比缩放
			Matrix scaleMatrix = new Matrix();
	        scaleMatrix.setScale(scale, scale);
	        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), scaleMatrix, true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
			if(mBitmap != null) {
				// 图片居中后绕控件中心旋转绘制
				DialRotate.setTranslate(viewW / 2 - mBitmap.getWidth() / 2, viewH / 2 - mBitmap.getHeight() / 2);
				DialRotate.postRotate(rotateAngle, viewW / 2, viewH / 2);
				canvas.drawBitmap(mBitmap, DialRotate, null);
			}
	}

	public void run() {
		runRotate();
	}

	/**
	 * synchronized means a second thread entering here waits until the first loop has ended.
	 */
	private synchronized void runRotate() {
		 isRotate = true;
		 while(isRotate){
			 if(pause) {
				 SystemClock.sleep(100);
				 continue;
			 }

			 // Keeps the angle small: at 350 with a 10-degree step it reaches 360, then wraps to 0
			 // and becomes 10 on the next pass.
			 if(rotateAngle >= 360)
				 rotateAngle -= 360;

			 rotateAngle += invalidateAngle;

			 postInvalidate();
			 SystemClock.sleep(invalidateTime);
		}
	}

	/** 设置旋转的图片Bitmap */
	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap is not scaled here; ResetImageBitmap scales it to the current size.
		mBitmap = bitmap;
	}

	/** 重置背景图像 */
	public void ResetImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Reuses the scaling in onSizeChanged with the current size, so the new bitmap fits
		// without waiting for a layout change.
		onSizeChanged(viewW, viewH, 0, 0);
		Reset();
	}

	/**
	 * 设置重绘时间和角度。<br>
	 * 注：时间越小图片旋转越快。角度为0时，图片不能旋转。
	 */
	public void setRotateSpeed(int time , int angle) {
		invalidateTime = time;
		invalidateAngle = angle;
	}

	/** 开始旋转 */
	public void start() {
		// Resuming reuses the running thread; while rotating nothing changes; otherwise a new
		// thread starts.
		if(pause)
			// 恢复
			pause = false;
		else if(!isRotate){
			isRotate = true;
			Thread mThread = new Thread(this);
			mThread.start();
		}
	}

	/** 暂停旋转 */
	public void pause() {
		pause = true;
	}

	/** 停止旋转 */
	public void stop() {
		pause = false;
		isRotate = false;
	}

	/** 重置角度到0 */
	public void Reset() {
		rotateAngle = -rotateAngle % 360;
		postInvalidate();
		rotateAngle = 0;     // 置为0以便进行下次的旋转
	}

}
