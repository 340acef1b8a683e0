/*
 * Fetches bitmaps by URL with a file cache on external storage. getHttpBitmap decodes the cached
 * file if it exists; otherwise it downloads, decodes and saves the image, then returns it. It
 * returns null when storage is not mounted or the fetch fails. The network work runs on the
 * calling thread, so on Android it must not be called from the main thread.
 */
package com.syvovan.fairnav.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SyncImageLoader  {
	
	/**
	 * The cache file is named from the external storage root, SdRoute and MD5.getMD5 of the URL
	 * plus ".png", so SdRoute must begin with a separator.
	 */
	public static Bitmap getHttpBitmap(String url,String SdRoute) {
		System.out.println("imgurl--"+url);
		String pictureName;
		Bitmap bitmap = null;
		
		try {
			// 当有外存储空间
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 判断文件是否存在，先看缓存
				pictureName = Environment.getExternalStorageDirectory()
						+ SdRoute + MD5.getMD5(url)+".png";
				System.out.println(MD5.getMD5(url));
				File file = new File(pictureName);
				// A cache hit skips the network entirely.
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(pictureName);
				} else {
					URL pictureUrl = new URL(url);
					try (InputStream in = pictureUrl.openStream()) {
						bitmap = BitmapFactory.decodeStream(in);
						// The bitmap is returned even if saving fails.
						savePicture(bitmap, pictureName);
					}
				}

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}
	/**
	 * Skips null bitmaps, creates missing parent directories and writes JPEG at quality 80 to the
	 * given path.
	 */
	public static void savePicture(Bitmap bitmap, String pictureName) {
		System.out.println(pictureName);

		if (bitmap == null) {
			return;
		}
		File vFile = new File(pictureName);
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(vFile)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a full path only. It returns null when storage is unmounted or the file is missing.
	 */
	public static Bitmap readSDPicture(String pictureName) {
		Bitmap bitmap = null;
		// 当有外存储空间，每次从外存储设备中读
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 从外部存储设备里面读取文件
			File file = new File(pictureName);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pictureName);
			}
		}
		return bitmap;
	}
	
}
