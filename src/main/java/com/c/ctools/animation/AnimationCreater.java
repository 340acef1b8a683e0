/*
 * Creates a fade animation between two alpha values that lasts 500 ms, with a caller-given start
 * delay and fill-after setting.
 */
package com.c.ctools.animation;

import android.view.animation.AlphaAnimation;

public class AnimationCreater
{
	public static AlphaAnimation creatAlphaAnimation(float from , float to , long offset , boolean fillAfter)
	{
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(from , to);
		mAlphaAnimation.setDuration(500);
		mAlphaAnimation.setStartOffset(offset);
		mAlphaAnimation.setFillAfter(fillAfter);
		return mAlphaAnimation;
	}
}
