/*
 * Builds cache directory paths under the external storage root, captured once when the nested
 * class loads. Every path starts from getCachePath, so a name set with setCacheDirectory also
 * moves the Img, Data and Download subdirectories. Until a name is set, the default "/CTools/"
 * segment is used.
 */
package com.c.ctools;

import android.os.Environment;
import android.text.TextUtils;

public class Config
{
	/**
	 * SDCard路径
	 */
	public static class SDCard
	{
		public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
		/**
		 * SDCard中-缓存目录
		 */
		private static String strParentDirectory;
		/**
		 * 未设置CacheDirectory时 使用的默认CacheDirectory
		 */
		private static final String strDefaultDirectory = "/CTools/";
		/**
		 * SDCard中-缓存目录Img 
		 */
		private static final String strImgDirectory = "Img/";
		/**
		 * SDCard中-缓存目录Data 
		 */
		private static final String strDataDirectory = "Data/";
		/**
		 * SDCard中-缓存目录Download
		 */
		private static final String strDownloadDirectory = "Download/";

		/**
		 * 修改Cache缓存的目录名称
		 * @param strDirectoryName
		 */
		public static void setCacheDirectory(String strDirectoryName)
		{
			// Wraps the name in slashes so it can sit between the storage root and a subdirectory,
			// e.g. "MyApp" becomes "/MyApp/".
			strParentDirectory = "/" + strDirectoryName + "/";
		}
		
		/**
		 * @return SDCARD下的工作目录.<br>
		 * <br>
		 *         I.e: ${SDCARD}/CTools/<br>
		 */
		public static String getCachePath()
		{
			// The default segment applies only while no name has been stored. For example, a root
			// of "/storage/emulated/0" gives "/storage/emulated/0/CTools/".
			return SDCARD_PATH + (TextUtils.isEmpty(strParentDirectory) ? strDefaultDirectory : strParentDirectory);
		}

		/**
		 * @return SDCard中的缓存图片目录<br>
		 * <br>
		 *         I.e: ${SDCARD}/CTools/Img/<br>
		 */
		public static String getCacheImgPath()
		{
			// The cache path already ends in a slash, so appending "Img/" gives a path that also
			// ends in a slash.
			return getCachePath() + strImgDirectory;
		}

		/**
		 * @return SDCard中的缓存文件目录（缓存一些json等数据文件）<br>
		 * <br>
		 *         I.e: ${SDCARD}/CTools/Data/<br>
		 */
		public static String getCacheDataPath()
		{
			return getCachePath() + strDataDirectory;
		}

		/**
		 * @return SDCard中的缓存下载目录<br>
		 * <br>
		 *         I.e: ${SDCARD}/CTools/Download/<br>
		 */
		public static String getCacheDownloadPath()
		{
			return getCachePath() + strDownloadDirectory;
		}
	}

	
}
