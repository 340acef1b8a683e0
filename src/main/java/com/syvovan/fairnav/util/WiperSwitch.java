/*
 * Draws its own pill-shaped track and round knob: green with the knob at the right when checked,
 * grey with the knob at the left otherwise. Each tap flips the state, redraws, and then tells the
 * listener.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，并通知监听者
 */
public class WiperSwitch extends View implements View.OnClickListener
{
	private boolean checked = false;
	private OnChangedListener listener = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnChangedListener
	{
		public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	public WiperSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The view listens to its own clicks, so a caller that sets another OnClickListener
		// replaces the toggling.
		setOnClickListener(this);
	}

	/**
	 * Only redraws and never calls the listener, so changes made from code are silent.
	 */
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		setChecked(!checked);
		if (listener != null)
		{
			listener.OnChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		// The size is fixed at 56 by 28 dp whatever the parent offers; at density 2 that is 112 by
		// 56 pixels.
		setMeasuredDimension((int) (56 * density), (int) (28 * density));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth(), h = getHeight();
		paint.setColor(checked ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0xbb, 0xbb, 0xbb));
		canvas.drawRoundRect(0, 0, w, h, h / 2f, h / 2f, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre sits half a height in from one end, and its radius is 3 pixels less
		// than half the height, so it stays inside the track.
		canvas.drawCircle(checked ? w - h / 2f : h / 2f, h / 2f, h / 2f - 3, paint);
	}
}
