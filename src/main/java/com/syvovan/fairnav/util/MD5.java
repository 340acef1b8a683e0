/*
 * Hashes the text's UTF-8 bytes and writes each byte as two lowercase hex digits, giving 32
 * characters. On any failure it falls back to the decimal hashCode of the text.
 */
package com.syvovan.fairnav.util;

import java.security.MessageDigest;

/**
 * 文本的MD5（十六进制），用作图片缓存文件名
 */
public class MD5
{
	public static String getMD5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e)
		{
			return String.valueOf(text.hashCode());
		}
	}
}
