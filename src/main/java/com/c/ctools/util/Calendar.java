/*
 * Formats the current time with a caller-given SimpleDateFormat pattern, using Chinese locale for
 * month and day names.
 */
package com.c.ctools.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Calendar {
	
	/**
	 * 获取当前时间
	 * @param strPattern
	 * @return
	 */
	public static String getCurrentTime(String strPattern){
		return new SimpleDateFormat(strPattern,Locale.CHINA).format(new Date(System.currentTimeMillis()));
	}
}
