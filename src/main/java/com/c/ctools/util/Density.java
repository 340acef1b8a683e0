package com.c.ctools.util;

import android.content.Context;

public class Density {
	
	/**
	 * dp转换为px
	 * @param context
	 * @param floatDip
	 * @return
	 */
	public static float getPxByDip(Context context,float floatDip){
		// The 0.5 is added so that casting the result to int rounds to nearest. For example, 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		float scale = context.getResources().getDisplayMetrics().density;
		return ((floatDip * scale) + 0.5f);
	}
	
	/**
	 * px转换为dp
	 * @param context
	 * @param floatPx
	 * @return
	 */
	public static float getDpByPx(Context context,float floatPx){
		float scale = context.getResources().getDisplayMetrics().density;
		// The same 0.5 rounding bias is applied on the way back, so the result is meant to be
		// truncated to int.
		return ((floatPx / scale) + 0.5f);
	}
	
	/**
	 * sp转换为px
	 * @param context
	 * @param floatSp
	 * @return
	 */
	public static float getPxBySp(Context context,float floatSp){
		// scaledDensity also includes the user's font size setting, so sp results change with that
		// setting while dp results do not.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return ((floatSp * fontScale) + 0.5f);
	}
	
	/**
	 * px转换为sp
	 * @param context
	 * @param floatPx
	 * @return
	 */
	public static float getSpByPx(Context context,float floatPx){
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return ((floatPx / fontScale) + 0.5f);
	}
}
