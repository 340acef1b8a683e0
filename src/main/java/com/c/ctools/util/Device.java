/*
 * Gathers device details: the telephony device ID from the system service, and CPU and Wi-Fi MAC
 * data by running a shell command and keeping only its first output line.
 */
package com.c.ctools.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class Device {
	
	/**
	 * 获取设备唯一标识码
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	/**
	 * 获取CPU信息
	 * @return
	 */
	public static String getCPUInfo(){
		// Returns only the first line of /proc/cpuinfo, not the full listing.
		return runAdbShell("cat /proc/cpuinfo");
	}
	
	/**
	 * 获取无线MAC信息
	 * @return
	 */
	public static String getMacAddress(){
		return runAdbShell("cat /sys/class/net/wlan0/address");
	}
	
	/**
	 * 执行SHELL命令，返回输出的第一行
	 * @param order
	 * @return
	 */
    public static String runAdbShell(String order) {
        // Stays null when the command prints nothing or an IOException occurs, so callers must
        // handle null.
        String mStrMsg = null;
        String strCache = "";
        try {
            Process mProcess = Runtime.getRuntime().exec(order);

            InputStreamReader mReader = new InputStreamReader(mProcess.getInputStream());

            LineNumberReader input = new LineNumberReader(mReader);

            while ((strCache = input.readLine()) != null) {

                // trim drops surrounding whitespace, and the break stops after the first line.
                mStrMsg = strCache.trim();
                break;
            }
            input.close();
            mProcess.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return mStrMsg;
    }
}
