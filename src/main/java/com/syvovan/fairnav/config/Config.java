/*
 * Collects the web service addresses and method names, plus two countdown counters that screens
 * share. Every Server address is built on the one SERVICES prefix.
 */
package com.syvovan.fairnav.config;

public class Config
{
	/**
	 * 注册获取验证码后的倒计时（秒），各页面共用
	 */
	public static int REGESIT_SECOND = 0;
	/**
	 * 找回密码获取验证码后的倒计时（秒）
	 */
	public static int FIND_LOGIN_SECOND = 0;

	/**
	 * Changing this prefix moves every Server address at once; getCodeURL, for example, is this
	 * prefix followed by GetCodeService.
	 */
	private static final String SERVICES = "http://203.0.113.56/services/";

	public static class Server
	{
		public static final String getCodeURL = SERVICES + "GetCodeService";
		public static final String regUserURL = SERVICES + "RegUserService";
		public static final String getAreaclass = SERVICES + "AreaService";
		public static final String getUserRecommend = SERVICES + "UserRecommendService";
	}

	public static class Method
	{
		public static final String getCode_NAMESPACE = "http://ws.fairnav/";
		public static final String getCode_METHOD_NAME = "getCode";
		public static final String regUser_NAMESPACE = "http://ws.fairnav/";
		public static final String regUser_METHOD_NAME = "regUser";
		public static final String getAreaclass = "getAreaclass";
		public static final String getUserRecommend = "getUserRecommend";
	}

	/**
	 * 锁屏广告分类的名称
	 */
	public static String getTitleTxt(String classId)
	{
		// Unknown or null ids fall through to an empty title. Calling equals on the literal keeps
		// a null classId from throwing.
		if ("1096".equals(classId))
			return "优惠活动";
		if ("1097".equals(classId))
			return "商家推荐";
		if ("1098".equals(classId))
			return "热门资讯";
		if ("1099".equals(classId))
			return "生活服务";
		if ("1100".equals(classId))
			return "精彩推荐";
		if ("1101".equals(classId))
			return "品牌专区";
		return "";
	}
}
