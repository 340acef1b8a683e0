/*
 * A single-line TextView that scrolls its text as a marquee, at most 6 times. It always reports
 * itself focused, because TextView runs the marquee only for a focused or selected view.
 */
package com.c.ctools.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文本控件
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		set();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		set();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		set();
	}

	/** 始终视为获得焦点，使跑马灯持续滚动 */
	@Override
	public boolean isFocused() {
		return true;
	}

    /** 启用跑马灯 */
	private void set() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(6);
	}
}
