/*
 * Builds requests for the app's remote services on top of WebService, one public method per server
 * operation. Every method follows the same order: call clearElement on the client from
 * getServiceClient, add name/value pairs with addElement, then call Do with a service path and an
 * operation name. Because all methods on an instance share that one client, the clear step comes
 * first so that the previous request's pairs are not mixed into the new one. Some values come from
 * the caller. Others are fixed strings, or are read from FNApplication's settings or user configs.
 */
package com.syvovan.fairnav.util;

import android.content.Context;
import android.text.TextUtils;

import com.c.ctools.util.WebService;
import com.syvovan.fairnav.application.FNApplication;
import com.syvovan.fairnav.config.Config;

public class WSUtil extends WebService
{

	public WSUtil(Context context) {
		super(context);
	}

	public WSUtil(Context context, OnGetResultListener listener) {
		super(context, listener);
	}

	/**
	 * Each constructor passes its arguments straight to the matching WebService constructor, so
	 * the timeout and listener handling live there.
	 */
	public WSUtil(Context context, int timeout, OnGetResultListener listener) {
		super(context, timeout, listener);
	}

	/**
	 * 获取版本信息
	 */
	public void getVersionInfo(String clientid)
	{
		getServiceClient().clearElement();
		// The clientid argument is sent under the key "TYPE", not under a client or id key.
		getServiceClient().addElement("TYPE", clientid);
		Do("http://203.0.113.56/services/PhoneVersionService", "getPhoneVersion");
	}

	/**
	 * 登录
	 */
	public void Login(String name, String pass)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("mobile", name);
		getServiceClient().addElement("pwd", pass);
		// Every login request carries the fixed client value "1019", whatever the caller passes.
		getServiceClient().addElement("client", "1019");
		Do("http://203.0.113.56/services/LoginByMobileService", "loginbymobile");
	}

	public void Register(String uid, String pwd, String mobile)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("uid", uid);
		getServiceClient().addElement("pwd", pwd);
		// The single pwd argument is sent as both pwd and pwd_cfm, so the confirmation always
		// matches. is_agree is always "1", and client is "3255", which differs from Login's
		// "1019".
		getServiceClient().addElement("pwd_cfm", pwd);
		getServiceClient().addElement("mobile", mobile);
		getServiceClient().addElement("is_agree", "1");
		getServiceClient().addElement("client", "3255");
		Do("http://203.0.113.56/services/FastRegService", "fastRegUser");
	}
	
	public void Register(String uid, String name, String nick, String pwd, String mobile)
	{
		// Builds the same request as the three-argument Register, plus name and nick. Those two
		// are added only when non-empty, so passing null or "" for both gives exactly the shorter
		// request.
		getServiceClient().clearElement();
		getServiceClient().addElement("uid", uid);
		getServiceClient().addElement("pwd", pwd);
		getServiceClient().addElement("pwd_cfm", pwd);
		getServiceClient().addElement("mobile", mobile);
		getServiceClient().addElement("is_agree", "1");
		getServiceClient().addElement("client", "3255");
		if(!TextUtils.isEmpty(name)){
			getServiceClient().addElement("name", name);
		}
		if(!TextUtils.isEmpty(nick)){
			getServiceClient().addElement("nick", nick);
		}
		Do("http://203.0.113.56/services/FastRegService", "fastRegUser");
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfor(String uid)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("uid", uid);
		Do("http://203.0.113.56/services/UserService", "getUserInfo");
	}
	
	/**
	 * 获取地区
	 */
	public void getAreaclass(String parentid)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("parentid", parentid);
		// Unlike the other methods, the service and operation here come from Config.Server and
		// Config.Method rather than string literals.
		Do(Config.Server.getAreaclass, Config.Method.getAreaclass);
	}
	
	/**
	 * 修改用户信息
	 */
	public void sendUserInfoModify(String user_id, String shen, String shi,
			String quyu,String nick,String dat,String xinbie,String yaoqingma)
	{
		// user_id is always sent. Every other field is added only when TextUtils.isEmpty is false,
		// so a null or "" argument leaves that key out of the request instead of sending a blank
		// value. For example, passing only nick sends user_id and nick_name. yaoqingma travels
		// under the key ext_string_5.
		getServiceClient().clearElement();
		getServiceClient().addElement("user_id", user_id);
		if (!TextUtils.isEmpty(shen))
		{
			getServiceClient().addElement("province", shen);
		}
		if (!TextUtils.isEmpty(shi))
		{
			getServiceClient().addElement("city", shi);
		}
		if (!TextUtils.isEmpty(quyu))
		{
			getServiceClient().addElement("area", quyu);
		}
		if (!TextUtils.isEmpty(nick))
		{
			getServiceClient().addElement("nick_name", nick);
		}
		if(!TextUtils.isEmpty(dat)){
			getServiceClient().addElement("birth", dat);
		}
		if(!TextUtils.isEmpty(xinbie)){
			getServiceClient().addElement("sex", xinbie);
		}
		
		if(!TextUtils.isEmpty(yaoqingma)){
			getServiceClient().addElement("ext_string_5", yaoqingma);
		}
		Do("http://203.0.113.56/services/ExtadUserService", "modifyUserinfo");
	}
	/**
	 * 密码修改
	 * @param user_id
	 * @param pwd
	 * @param newpwd
	 */
	public void sendPasswdModify(String user_id, String pwd, String newpwd)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("uid", user_id);
		// A null old password is turned into "", so old_pwd is always present. newpwd is sent
		// twice, as new_pwd and as cfm_pwd.
		if(TextUtils.isEmpty(pwd)){
			pwd = "";
		}
		getServiceClient().addElement("old_pwd", pwd);
		getServiceClient().addElement("new_pwd", newpwd);
		getServiceClient().addElement("cfm_pwd", newpwd);
		Do("http://203.0.113.56/services/ModifyLoginPwdService", "modifyLoginPwd");
	}
	
	/**
	 * 获取推荐广告
	 */
	public void getUserRecommend()
	{
		getServiceClient().clearElement();
		// The user id is read from FNApplication.getSettings under "username" and defaults to ""
		// when absent. addAdAwards and getAdAwards read the same key but default to null.
		getServiceClient().addElement("user_id", FNApplication.getSettings().getString("username", ""));
		Do(Config.Server.getUserRecommend, Config.Method.getUserRecommend);
	}
	public void getSPList(String user_id, String class_id)
	{
		getServiceClient().clearElement();
		
		// bususer_id is the fixed value "zqxh". Paging is fixed at startNum "0" and num "100", so
		// the caller can't change either.
		getServiceClient().addElement("bususer_id", "zqxh");
		getServiceClient().addElement("user_id", user_id);
		getServiceClient().addElement("class_id", class_id);
		getServiceClient().addElement("startNum", "0");
		getServiceClient().addElement("num", "100");
		Do("http://203.0.113.56/services/SysextadService", "getSysextad");
	}

	/**
	 * 上传积分
	 * @param adid 广告ID
	 * @param rewardtype 积分类型
	 */
	public void addAdAwards(String adid,String rewardtype)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("user_id", FNApplication.getSettings().getString("username", null));
		getServiceClient().addElement("adid", adid);
		getServiceClient().addElement("rewardtype", rewardtype);
		Do("http://203.0.113.56/services/SysextadService", "addAdAwards");
	}
	
	/**
	 * 获取积分
	 */
	public void getAdAwards()
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("user_id", FNApplication.getSettings().getString("username", null));
		Do("http://203.0.113.56/services/SysextadService", "getAdAwards");
	}
	
	public void getInformationList(String classid, int count)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("user_id", "zqxh");
		getServiceClient().addElement("class_id", classid);
		getServiceClient().addElement("Start", "0");
		// count is turned into text with String.valueOf, so 20 is sent as "20".
		getServiceClient().addElement("Count", String.valueOf(count));
		Do("http://203.0.113.56/services/BusinessEditService", "getBusinessEditInfoList");
	}
	public void getInformationDetail(String news_id)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("id", news_id);
		Do("http://203.0.113.56/services/BusinessEditService", "getBusinessEditInfo");
	}
	
	public void getHotClasses()
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("user_id", "zqxh");
		getServiceClient().addElement("carrieroper_id", "示例运营商");
		getServiceClient().addElement("start", "0");
		// Integer.MAX_VALUE is sent as the count "2147483647". That is the largest value an int
		// count can name, so the request does not cap how many entries come back.
		getServiceClient().addElement("count", String.valueOf(Integer.MAX_VALUE));
		Do("http://203.0.113.56/services/BusinessHotService", "getBusinessHotClass");
	}
	public void getHotList(String classid)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("class_id", classid);
		getServiceClient().addElement("user_id", "zqxh");
		getServiceClient().addElement("carrieroper_id", "示例运营商");
		getServiceClient().addElement("start", "0");
		getServiceClient().addElement("count", String.valueOf(Integer.MAX_VALUE));
		Do("http://203.0.113.56/services/BusinessHotService", "getBusinessHotInfo");
	}
	public void getHotListSingle(String id)
	{
		getServiceClient().clearElement();
		// Calls the same getBusinessHotInfo operation as getHotList, but filters by hot_id instead
		// of class_id, with the same fixed user, carrier and paging values.
		getServiceClient().addElement("hot_id", id);
		getServiceClient().addElement("user_id", "zqxh");
		getServiceClient().addElement("carrieroper_id", "示例运营商");
		getServiceClient().addElement("start", "0");
		getServiceClient().addElement("count", String.valueOf(Integer.MAX_VALUE));
		Do("http://203.0.113.56/services/BusinessHotService", "getBusinessHotInfo");
	}
	public void getHotContent(String resid)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("hot_id", resid);
		Do("http://203.0.113.56/services/BusinessHotService", "getBusinessHotInfoIntro");
	}
	
	/**
	 * 获取商家详细信息
	 * @param id 商家Id
	 */
	public void searchShopById(String id, String lat, String lng)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("Business_id", id);
		// Latitude and longitude are passed through as the caller's strings, with no parsing or
		// range check here.
		getServiceClient().addElement("Latitude", lat);
		getServiceClient().addElement("Longitude", lng);
		Do("http://203.0.113.56/services/BusinessShopService", "getBusinessShopInfo");
	}
	/**
	 * 模糊搜索
	 * @param cxtj 搜素条件
	 */
	public void searchShopByKey(String cxtj, String lat, String lng)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("Businessname", cxtj);
		getServiceClient().addElement("Latitude", lat);
		getServiceClient().addElement("Longitude", lng);
		getServiceClient().addElement("Start", "0");
		getServiceClient().addElement("Count", String.valueOf(Integer.MAX_VALUE));
		Do("http://203.0.113.56/services/BusinessShopService", "getBusinessShopFuzzyInfo");
	}
	/**
	 * 搜索附近商家
	 * @param id 行业
	 */
	public void searchRoundShop(String id, String distance, String lat, String lng)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("Latitude", lat);
		getServiceClient().addElement("Longitude", lng);
		getServiceClient().addElement("Distance", distance);
		getServiceClient().addElement("Industry", id);
		// Contract is always "0". Distance and Industry are sent unchanged from the arguments.
		getServiceClient().addElement("Contract", "0");
		getServiceClient().addElement("Start", "0");
		getServiceClient().addElement("Count", String.valueOf(Integer.MAX_VALUE));
		Do("http://203.0.113.56/services/MapShopService", "getmapShopInfo");
	}
	public void sendShopMessage(String this_id, String user_id, String input)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("objectId", this_id);
		getServiceClient().addElement("parentUid", user_id);
		getServiceClient().addElement("content", input);
		getServiceClient().addElement("type", "business");
		// When logged in, nick comes from FNApplication.getUserConfigs "nickname", defaulting to
		// "anonymous", and uid from its "username". When not logged in, only nick "anonymous" is
		// sent and the uid key is left out. These values come from getUserConfigs, not
		// getSettings.
		if (FNApplication.isLogined())
		{
			getServiceClient().addElement("nick", FNApplication.getUserConfigs().getString("nickname", "anonymous"));
			getServiceClient().addElement("uid", FNApplication.getUserConfigs().getString("username", null));
		}
		else
		{
			getServiceClient().addElement("nick", "anonymous");
		}
		Do("http://203.0.113.56/services/MessageService", "addMessage");
	}
	/**
	 * 发送订单
	 * @param uid
	 * @param id
	 * @param num
	 * @param unitpriceint
	 */
	public void sendOrderForm(String uid, String id, String num, String unitpriceint)
	{
		getServiceClient().clearElement();

		getServiceClient().addElement("buy_uid", uid);
		getServiceClient().addElement("product_id", id);
		getServiceClient().addElement("num", num);
		getServiceClient().addElement("price", unitpriceint);
		// sign "1", is_receipt "2" and type "2" are fixed for every order. unitpriceint is sent as
		// price with no conversion.
		getServiceClient().addElement("sign", "1");
		getServiceClient().addElement("is_receipt", "2");
		getServiceClient().addElement("type", "2");
		Do("http://203.0.113.56/services/OrderService", "addOrder");
	}
	/**
	 * 查看留言
	 */
	public void getShopMessage()
	{
		getServiceClient().clearElement();
		// ADD_UID is read from getUserConfigs "username". It is null when that key is missing.
		getServiceClient().addElement("ADD_UID", FNApplication.getUserConfigs().getString("username", null));
		getServiceClient().addElement("Start", "0");
		getServiceClient().addElement("Count", String.valueOf(Integer.MAX_VALUE));
		Do("http://203.0.113.56/services/MessageService", "getMessage");
	}
	
	/**
	 * 获取验证码
	 */
	public void getVerificationCode(String uid)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("uid", uid);
		// The fixed type "pwd" goes to GetMessageCodeService, while getAuthCode sends only a
		// mobile number to the separate GetCodeService.
		getServiceClient().addElement("type", "pwd");
		Do("http://203.0.113.56/services/GetMessageCodeService", "getCode");
	}
	/**
	 * 获取验证码
	 */
	public void getAuthCode(String phone)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("mobile", phone);
		Do("http://203.0.113.56/services/GetCodeService", "getCode");
	}
	
	/**
	 * 获取商品信息
	 */
	public void getProduct(String id)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("id", id);
		Do("http://203.0.113.56/services/ProductService", "getProductInfo");
	}
	
	/**
	 * 获取商品图片信息
	 */
	public void getProductImg(String id)
	{
		getServiceClient().clearElement();
		getServiceClient().addElement("id", id);
		Do("http://203.0.113.56/services/ProductService", "getProductImgInfo");
	}
}
