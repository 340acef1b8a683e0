/*
 * Reports free SD card space and walks file trees recursively to count or delete files, each level
 * summing the counts its children return; a null listFiles result is treated as an empty
 * directory.
 */
package com.c.ctools.util;

import android.os.StatFs;

import com.c.ctools.Config;

import java.io.File;

public class FileManager {
	
	/**
	 * 获取SD卡可用容量（单位KB）
	 * @return
	 */
	public static long getSDCardAvailableSize(){
		StatFs mStatFs = new StatFs(Config.SDCard.SDCARD_PATH);
		// Casting to long before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes
		// give 4,000,000 KB.
		long lSize = (long) mStatFs.getAvailableBlocks() * mStatFs.getBlockSize() / 1024;//这里获取当前可用容量
		return lSize;
	}
	
	/**
	 * 统计指定路径文件数目
	 * @param file
	 * @return
	 */
	public static int getFileCount(File file){
		int iCount = 0;
		if(file.isDirectory()){
			File[] childs = file.listFiles();
			for(File f : childs == null ? new File[0] : childs){
				iCount += getFileCount(f);
			}
			return iCount;
		}else{
			// A non-directory counts 1, including a path that does not exist.
			iCount++;
			return iCount;
		}
	}
	
	/**
	 * 删除指定文件或目录下的全部文件
	 * @param file
	 * @return 删除文件数目
	 */
	public static int deleteAll(File file){
		int iCount = 0;
		if(file == null || !file.exists())return iCount;
		//如果是文件夹判断是否子文件存在
		if(file.isDirectory()){
			//如果文件夹存在子文件，则先删除子文件
			File[] childs = file.listFiles();
			for(File f : childs == null ? new File[0] : childs){
				iCount += deleteAll(f);
			}
			// Deleted after its children since a non-empty directory cannot be removed; it is
			// counted whether or not delete succeeds.
			file.delete();
			iCount++;
			return iCount;
		}else{
			file.delete();
			iCount++;
			return iCount;
		}
	}
	
	/**
	 * 删除指定目录下的所有文件，不包括文件夹
	 * @param file
	 * @return 删除文件数目
	 */
	public static int deleteFileOnly(File file){
		int iCount = 0;
		if(file == null || !file.exists())return iCount;
		//如果是文件夹判断是否子文件存在
		if(file.isDirectory()){
			//如果文件夹存在子文件，则先删除子文件
			File[] childs = file.listFiles();
			for(File f : childs == null ? new File[0] : childs){
				iCount += deleteFileOnly(f);
			}
			return iCount;
		}else{
			file.delete();
			iCount++;
			return iCount;
		}
	}

}
