/*
 * Reuses the base dialog but swaps its content for the ctools_progressdialog layout, with an icon,
 * a spinning image and a message. The rotation animation is loaded once and restarted on each
 * show(). show() forces a wrap_content size on every call, so earlier setDialogWidth or
 * setDialogHeight calls are overwritten.
 */
package com.c.ctools.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.ctools.R;

/**
 * 数据读取类Dialog，提供一个Icon图，一个转圈图，和一条数据。各部分可以任意赋值
 * 
 */
public class ProgressDialog extends Dialog {
	private View mView = null;
	private ImageView icon = null;
	private ImageView progress = null;
	private TextView message = null;
	private Animation mAnimation = null;

	public ProgressDialog(Context context) {
		super(context);
		mView = LayoutInflater.from(context).inflate(R.layout.ctools_progressdialog, null);
		// This replaces the base layout as the displayed content. From here on, only the views
		// looked up from mView are on screen.
		setContentView(mView);
		icon = (ImageView) mView.findViewById(R.id.ctools_img_progressdialog_icon);
		progress = (ImageView) mView.findViewById(R.id.ctools_img_progressdialog_progress);
		message = (TextView) mView.findViewById(R.id.ctools_tv_progressdialog_message);
		// The same animation object is kept and restarted on every show().
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.ctools_rotate_infinite);
	}

	/**
	 * 设置左侧图标Drawable，默认不可见
	 * 
	 * @param drawable
	 */
	public void setIconDrawable(Drawable drawable) {
		// The icon view is made visible here and in setIconResources.
		icon.setVisibility(View.VISIBLE);
		icon.setImageDrawable(drawable);
	}

	/**
	 * 设置左侧图标resources，默认不可见
	 * 
	 * @param resId
	 */
	public void setIconResources(int resId) {
		icon.setVisibility(View.VISIBLE);
		icon.setImageResource(resId);
	}

	/**
	 * 设置中间圆形进度条Drawable
	 * 
	 * @param drawable
	 */
	public void setProgressDrawable(Drawable drawable) {
		progress.setImageDrawable(drawable);
	}

	/**
	 * 设置中间圆形进度条resources
	 * 
	 * @param resId
	 */
	public void setProgressResources(int resId) {
		progress.setImageResource(resId);
	}

	/**
	 * 设置提示文字
	 */
	@Override
	public void setMessage(String message) {
		// This writes to this class's own message view and leaves its visibility unchanged, unlike
		// the base setter.
		this.message.setText(message);
	}

	/**
	 * 设置提示文字及其背景
	 */
	@Override
	public void setMessage(Drawable background, String message) {
		// This call must come first so the text is set before the background is applied to the
		// same view.
		setMessage(message);
		this.message.setBackgroundDrawable(background);
	}

	/**
	 * 启动转圈动画并以wrap_content宽高显示弹框
	 */
	@Override
	public void show() {
		// The spinner is started before the window is shown. The size is then reset to
		// wrap_content so the base show() applies it.
		progress.startAnimation(mAnimation);
		setDialogWidth(LayoutParams.WRAP_CONTENT);
		setDialogHeight(LayoutParams.WRAP_CONTENT);
		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();
	}
}
