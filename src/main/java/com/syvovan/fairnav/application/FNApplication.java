/*
 * Holds process-wide state for the app. Static fields set in onCreate keep the user
 * SharedPreferences, the screen height and a login flag. Instance fields keep list caches that
 * screens save and read through the application object. The static getters return null or 0 until
 * onCreate has run. The cached lists live only in memory, for as long as the process does.
 */
package com.syvovan.fairnav.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

public class FNApplication extends Application
{
	/**
	 * 图片缓存目录（SD卡下）
	 */
	public static final String SdCard_save = "/zqxh/";

	/**
	 * 用户配置，getSettings()与getUserConfigs()是同一个
	 */
	public static SharedPreferences spUser = null;

	private static Context mContext = null;
	private static int windowHeight = 0;
	private static boolean logined = false;

	private ArrayList<HashMap<String, Object>> bannerList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> shopList = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> shopClassesList = new ArrayList<HashMap<String, Object>>();
	private HashMap<String, ArrayList<HashMap<String, Object>>> informationLists = new HashMap<String, ArrayList<HashMap<String, Object>>>();
	private ArrayList<String> findPwdAuthCode = new ArrayList<String>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		// mContext is kept for setJPushAliasAndTags, which is static and has no context of its
		// own.
		mContext = this;
		spUser = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Records the running SDK level in the user preferences at every start.
		spUser.edit().putInt("SDK", Build.VERSION.SDK_INT).commit();
		// The height is read once at start, so a later rotation does not change what
		// getWindowHeight returns.
		windowHeight = getResources().getDisplayMetrics().heightPixels;
	}

	public static SharedPreferences getSettings()
	{
		return spUser;
	}

	public static SharedPreferences getUserConfigs()
	{
		return spUser;
	}

	public static int getWindowHeight()
	{
		return windowHeight;
	}

	public static boolean isLogined()
	{
		return logined;
	}

	public static void setLogined(boolean login)
	{
		logined = login;
	}

	/**
	 * 注销：清除登录状态与保存的密码
	 */
	public static void Logout()
	{
		logined = false;
		// Under the SharedPreferences editor contract, putting null for passwd removes that key.
		spUser.edit().putString("passwd", null).commit();
	}

	/**
	 * 以用户ID作为推送别名
	 */
	public static void setJPushAliasAndTags(String uid)
	{
		// Needs onCreate to have run first, since mContext is null before then.
		JPushInterface.setAlias(mContext, uid);
	}

	public ArrayList<HashMap<String, Object>> getBannerList()
	{
		return bannerList;
	}

	public void saveBannerList(ArrayList<HashMap<String, Object>> list)
	{
		bannerList = list;
	}

	public ArrayList<HashMap<String, Object>> getShopList()
	{
		return shopList;
	}

	public void saveShopList(ArrayList<HashMap<String, Object>> list)
	{
		shopList = list;
	}

	public ArrayList<HashMap<String, Object>> getShopClassesList()
	{
		return shopClassesList;
	}

	public void saveShopClassesList(ArrayList<HashMap<String, Object>> list)
	{
		shopClassesList = list;
	}

	/**
	 * On the first request for a class name, an empty list is created and stored, so callers
	 * always get a list they can fill in place.
	 */
	public ArrayList<HashMap<String, Object>> getInformationList(String className)
	{
		if (!informationLists.containsKey(className))
		{
			informationLists.put(className, new ArrayList<HashMap<String, Object>>());
		}
		return informationLists.get(className);
	}

	/**
	 * 找回密码时收到的验证码，三分钟后由MAuth的计时器移除
	 */
	public ArrayList<String> getFindPwdAuthCode()
	{
		// Returns the live list, so removals made by a caller change the stored codes.
		return findPwdAuthCode;
	}

	public void addFindPwdAuthCode(String code)
	{
		// Duplicates are kept, so adding the same code twice stores it twice.
		findPwdAuthCode.add(code);
	}
}
