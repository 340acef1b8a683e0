/*
 * Wraps a platform dialog around the ctools_dialog layout. Title, message and buttons are revealed
 * only when their setters are called. Width, height, gravity and offsets are only stored in fields
 * and are applied to the window in show(), so they must be set before show() to take effect.
 * setContentView replaces what is displayed, while the title, message and button setters keep
 * looking up views in the layout inflated by the constructor.
 */
package com.c.ctools.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.c.ctools.R;
import com.c.ctools.util.ViewSizeManager;

/**
 * 普通提示对话框，含标题、提示信息和两个按钮（均可不显示）
 */
public class Dialog {
	/**
	 * The platform dialog that every call in this class delegates to.
	 */
	private android.app.Dialog dialog = null;
	/**
	 * The layout inflated in the constructor, where all the view lookups search.
	 */
	private View view = null;

	private TextView title = null;
	private TextView message = null;

	private TextView positive = null;
	private TextView negative = null;

	/**
	 * These size and position values are stored here and reach the window only in show().
	 */
	private int width = 0;
	private int height = 0;
	private int gravity = 0;
	private int offsetX = 0;
	private int offsetY = 0;

	public Dialog(Context context) {
		// The default width is 90% of the screen width, truncated to an int. For example, a 1080
		// px screen gives 972 px.
		width = (int) (ViewSizeManager.getScreenWidth(context) * 0.9);
		height = LayoutParams.WRAP_CONTENT;
		gravity = Gravity.CENTER;
		LayoutInflater factory = LayoutInflater.from(context);
		view = factory.inflate(R.layout.ctools_dialog, null);
		dialog = new android.app.Dialog(context, R.style.ctools_dialog_blank);
		// The dialog starts out closable both by an outside touch and by the back key. The setters
		// below can change either behaviour.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		// Storing the view in the field is what lets the two-argument overload style it right
		// after this call.
		title = (TextView) view.findViewById(R.id.ctools_dialog_title);
		title.setVisibility(View.VISIBLE);
		title.setText(text);
	}

	/**
	 * 设置标题
	 * 
	 * @param background
	 * @param text
	 */
	public void setTitle(Drawable background, String text) {
		// This call must come first because it assigns the title field used on the next line.
		setTitle(text);
		title.setBackgroundDrawable(background);
	}

	/**
	 * 设置标题的颜色
	 * 
	 * @param color
	 */
	public void setTitleTextColor(int color) {
		((TextView) view.findViewById(R.id.ctools_dialog_title)).setTextColor(color);
	}

	/**
	 * 设置提示信息
	 * 
	 * @param text
	 */
	public void setMessage(String text) {
		// Makes the message view visible and assigns the message field, which the overload with a
		// background relies on.
		message = (TextView) view.findViewById(R.id.tv_normaldialog_message);
		message.setVisibility(View.VISIBLE);
		message.setText(text);
	}

	/**
	 * 设置提示信息
	 * 
	 * @param background
	 * @param text
	 */
	public void setMessage(Drawable background, String text) {
		// This call must come first because it assigns the message field.
		setMessage(text);
		message.setBackgroundDrawable(background);
	}

	/**
	 * Replaces the displayed content. The fields of this class are not updated to point into the
	 * new view.
	 */
	public void setContentView(View view) {
		dialog.setContentView(view);
	}

	/**
	 * 设置第一个按钮信息(不设置则默认不显示)
	 * 
	 * @param text
	 * @param ocl
	 */
	public void setPositiveButton(String text, View.OnClickListener ocl) {
		// The button stays hidden until this is called. The listener is the caller's own, so a
		// click does not close the dialog unless the listener does so.
		positive = (TextView) view.findViewById(R.id.ctools_dialog_positive);
		positive.setVisibility(View.VISIBLE);
		positive.setText(text);
		positive.setOnClickListener(ocl);
	}

	/**
	 * 设置第一个按钮信息(不设置则默认不显示)
	 * 
	 * @param background
	 * @param color
	 * @param text
	 * @param ocl
	 */
	public void setPositiveButton(Drawable background, int color, String text, View.OnClickListener ocl) {
		// The background and text colour are applied after the base setter has looked up the view
		// and made it visible.
		setPositiveButton(text, ocl);
		positive.setBackgroundDrawable(background);
		positive.setTextColor(color);
	}

	/**
	 * 设置第二个按钮信息(不设置则默认不显示)
	 * 
	 * @param text
	 * @param ocl
	 */
	public void setNegativeButton(String text, View.OnClickListener ocl) {
		// This works the same way as the positive button, using the negative button view.
		negative = (TextView) view.findViewById(R.id.ctools_dialog_negative);
		negative.setVisibility(View.VISIBLE);
		negative.setText(text);
		negative.setOnClickListener(ocl);
	}

	/**
	 * 设置第二个按钮信息(不设置则默认不显示)
	 * 
	 * @param background
	 * @param color
	 * @param text
	 * @param ocl
	 */
	public void setNegativeButton(Drawable background, int color, String text, View.OnClickListener ocl) {
		setNegativeButton(text, ocl);
		negative.setBackgroundDrawable(background);
		negative.setTextColor(color);
	}

	/**
	 * 控制点击dialog外部是否dismiss
	 * 
	 * @param canceledontouchoutside 布尔值
	 */
	public void setCanceledOnTouchOutside(boolean canceledontouchoutside) {
		dialog.setCanceledOnTouchOutside(canceledontouchoutside);
	}

	/**
	 * 控制点击back键时是否关闭dialog
	 * 
	 * @param cancelable 布尔值（默认为true即可以按back取消dialog）
	 */
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	/**
	 * @return 是否正在显示
	 */
	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * set width,default is 90% of screen width(默认为屏幕宽度的90%)
	 * 
	 * @param width
	 */
	public void setDialogWidth(int width) {
		// The width is only stored here. It is written to the window attributes on the next
		// show().
		this.width = width;
	}

	/**
	 * set height,default is wrap_content(默认为wrap_content)
	 * 
	 * @param height
	 */
	public void setDialogHeight(int height) {
		// Like the width, the height is only applied in show().
		this.height = height;
	}

	/**
	 * 设置对话框的显示位置，默认为中央
	 * 
	 * @param gravity int值Gravity
	 * @param x x偏移(px单位)(正值为向右偏移，负值为向坐偏移)
	 * @param y y偏移(px单位)(正值为像下偏移，负值为像上偏移)
	 */
	public void setGravity(int gravity, int x, int y) {
		// The gravity and offsets are applied in show(). The offsets are relative to the position
		// that the gravity chooses.
		this.gravity = gravity;
		this.offsetX = x;
		this.offsetY = y;
	}

	/**
	 * 设置dialog被取消时的监听（按back键、点击外部或调用cancel时触发）
	 * 
	 * @param ocl
	 */
	public void setOnCanceledListener(DialogInterface.OnCancelListener ocl) {
		dialog.setOnCancelListener(ocl);
	}

	/**
	 * 获取第一个按钮的view设置状态或监听等
	 * 
	 * @return
	 */
	public View getPositiveBtn() {
		// Returns the button view even while it is hidden, because it is looked up in the inflated
		// layout each time.
		return view.findViewById(R.id.ctools_dialog_positive);
	}

	/**
	 * 获取第二个按钮的view设置状态或监听等
	 * 
	 * @return
	 */
	public View getNegativeBtn() {
		return view.findViewById(R.id.ctools_dialog_negative);
	}

	/**
	 * 按设置的宽高和位置显示弹框
	 */
	public void show() {
		// The stored width, height, gravity and offsets are written into the window attributes
		// just before showing. Changes made after show() only apply on the next call.
		dialog.getWindow().getAttributes().width = this.width;
		dialog.getWindow().getAttributes().height = this.height;
		dialog.getWindow().setGravity(gravity);
		dialog.getWindow().getAttributes().x = offsetX;
		dialog.getWindow().getAttributes().y = offsetY;
		dialog.show();
	}

	/**
	 * 取消并关闭对话框，会触发setOnCanceledListener设置的监听
	 */
	public void cancel() {
		// Cancelling closes the dialog and fires the listener set with setOnCanceledListener.
		dialog.cancel();
	}

}
