/*
 * Wraps the platform toast around a custom inflated layout that holds a message TextView, an icon
 * ImageView and a LinearLayout container. The constructor builds the view and the platform toast
 * once. Each setter looks up its child view by id and changes it in place, so all setters must run
 * before show() for their effect to be seen. The static showToast overloads build an instance, set
 * text, duration, icon and a centred position, and show it in one call.
 */
package com.c.ctools.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.ctools.R;
import com.c.ctools.util.Density;

public class Toast {
	/**
	 * The icon constants are LinearLayout orientations, so setIconLocation passes them straight to
	 * setOrientation: vertical stacks the icon above the text, horizontal puts it to the left.
	 */
	public static final int ICON_TOP = LinearLayout.VERTICAL;
	public static final int ICON_LEFT = LinearLayout.HORIZONTAL;
	/**
	 * These are the platform duration values, passed to the platform toast unchanged.
	 */
	public static final int SHORT = android.widget.Toast.LENGTH_SHORT;
	public static final int LONG = android.widget.Toast.LENGTH_LONG;

	private Context mContext = null;
	private View view = null;
	private android.widget.Toast toast = null;

	public Toast(Context c) {
		mContext = c;
		LayoutInflater factory = LayoutInflater.from(c);
		// Inflated with no parent, so the view is not attached anywhere until the platform toast
		// shows it.
		view = factory.inflate(R.layout.ctools_widget_toast, null);
		toast = new android.widget.Toast(mContext.getApplicationContext());
		toast.setView(view);
		// Starts as a short toast until setDuration is called.
		toast.setDuration(android.widget.Toast.LENGTH_SHORT);
	}

	/**
	 * 设置时长，SHORT或LONG
	 * @param duration
	 */
	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	/**
	 * 设置Toast文字内容
	 * @param text
	 */
	public void setText(CharSequence text) {
		((TextView) view.findViewById(R.id.ctools_tv_toast_message)).setText(text);
	}

	/**
	 * 设置Toast文字色彩
	 * @param color
	 */
	public void setTextColor(ColorStateList color) {
		((TextView) view.findViewById(R.id.ctools_tv_toast_message)).setTextColor(color);
	}

	/**
	 * 设置Toast文字尺寸
	 * @param size
	 */
	public void setTextSize(float size) {
		((TextView) view.findViewById(R.id.ctools_tv_toast_message)).setTextSize(size);
	}

	/**
	 * 设置Toast图标，显示图标
	 * @param drawable
	 */
	public void setIcon(Drawable drawable) {
		// Each setIcon overload forces the icon visible before setting its image, so an icon set
		// once stays shown for this instance.
		ImageView img = (ImageView) view.findViewById(R.id.ctools_img_toast_icon);
		img.setVisibility(View.VISIBLE);
		img.setImageDrawable(drawable);
	}

	public void setIcon(Bitmap bitmap) {
		ImageView img = (ImageView) view.findViewById(R.id.ctools_img_toast_icon);
		img.setVisibility(View.VISIBLE);
		img.setImageBitmap(bitmap);
	}

	/**
	 * 设置图标位置，参考Toast.ICON_TOP和Toast.ICON_LEFT
	 * @param location
	 */
	public void setIconLocation(int location) {
		((LinearLayout) view.findViewById(R.id.ctools_ll_toast_content)).setOrientation(location);
	}

	/**
	 * 设置Toast位置，如：Gravity.BOTTOM|Gravity.CENTER
	 * @param gravity
	 * @param xOffset
	 * @param yOffset
	 */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	/**
	 * 设置Toast背景
	 * @param res
	 */
	public void setBackgroundRes(int res) {
		view.findViewById(R.id.ctools_ll_toast_content).setBackgroundResource(res);
	}

	/**
	 * 设置Toast宽度(宽度最小为30dp)
	 * @param width
	 */
	public void setWidth(int width) {
		// Requests below Density.getPxByDip(mContext, 30), including zero or negative values, are
		// raised to that value, truncated to int.
		if (width < Density.getPxByDip(mContext, 30)) {
			width = (int) Density.getPxByDip(mContext, 30);
		}
		((TextView) view.findViewById(R.id.ctools_tv_toast_message)).setWidth(width);
	}

	/**
	 * 设置Toast高度(高度最小为60dp，文字高度为其减去30dp)
	 * @param height
	 */
	public void setHeight(int height) {
		// Heights are first clamped to the 60dp value, then 30dp is taken off for the text. For
		// example, a request below the minimum gives the text getPxByDip(60) minus getPxByDip(30).
		if (height < Density.getPxByDip(mContext, 60)) {
			height = (int) Density.getPxByDip(mContext, 60);
		}
		((TextView) view.findViewById(R.id.ctools_tv_toast_message))
				.setHeight((int) (height - Density.getPxByDip(mContext, 30)));
	}

	/**
	 * 设置Toast文字内容距离外边距离
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setTextMargin(int left, int top, int right, int bottom) {
		View v = view.findViewById(R.id.ctools_tv_toast_message);
		// The cast requires the message view's parent to be a LinearLayout. Margins are taken as
		// raw pixels. setLayoutParams is called again so that the new margins cause a relayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		params.rightMargin = right;
		params.bottomMargin = bottom;
		v.setLayoutParams(params);
	}

	/**
	 * 显示Toast
	 */
	public void show() {
		toast.show();
	}

	/**
	 * 显示一个Toast
	 * @param c
	 * @param message
	 * @param duration
	 * @param iconResId
	 */
	public static void showToast(Context c, String message, int duration, int iconResId) {
		// Only a positive resource id counts as an icon, so passing 0 shows the toast without one.
		if (iconResId > 0) {
			showToast(c, message, duration, c.getResources().getDrawable(iconResId));
		} else {
			showToast(c, message, duration, null);
		}
	}

	/**
	 * 显示一个Toast
	 * @param c
	 * @param message
	 * @param duration
	 * @param drawable
	 */
	public static void showToast(Context c, String message, int duration, Drawable drawable) {
		Toast mToast = new Toast(c);
		mToast.setText(message);
		mToast.setDuration(duration);
		// Every toast from these helpers is centred and moved down by the 100dp value. Callers
		// cannot change this position.
		mToast.setGravity(Gravity.CENTER, 0, (int) Density.getPxByDip(c, 100));
		// A null drawable leaves the icon view as the layout defines it.
		if (drawable != null)
			mToast.setIcon(drawable);
		mToast.show();
	}
}
