// Backend stand-in written for this project: accounts of the app's SOAP server (login, registration,
// codes, passwords, user info, areas, referrals), kept in memory.
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Accounts {
	static List<JSONObject> users;
	static final List<JSONObject> areas = new ArrayList<JSONObject>();
	/** Codes GetCodeService sent, by mobile. */
	static final Map<String, String> codes = new HashMap<String, String>();
	static int codeCount = 0;
	static String recommendMoney;

	static void init(JSONObject seed) throws Exception {
		users = seedList(seed, "users");
		recommendMoney = seed.getString("recommendMoney");
		// "province|city:county,county|city:county": ids are province*10000 + city*100 + county
		JSONArray a = seed.getJSONArray("areas");
		for (int p = 1; p <= a.length(); p++) {
			String[] parts = a.getString(p - 1).split("\\|");
			String pid = String.valueOf(p * 10000);
			areas.add(obj("AREA_ID", pid, "AREA_NAME", parts[0], "PARENT_AREA_ID", "root"));
			for (int c = 1; c < parts.length; c++) {
				String[] city = parts[c].split(":");
				String cid = String.valueOf(p * 10000 + c * 100);
				areas.add(obj("AREA_ID", cid, "AREA_NAME", city[0], "PARENT_AREA_ID", pid));
				String[] counties = city[1].split(",");
				for (int k = 1; k <= counties.length; k++) {
					areas.add(obj("AREA_ID", String.valueOf(p * 10000 + c * 100 + k), "AREA_NAME", counties[k - 1],
							"PARENT_AREA_ID", cid));
				}
			}
		}
		on("LoginByMobileService", "loginbymobile", Accounts::login);
		on("FastRegService", "fastRegUser", Accounts::fastReg);
		on("RegUserService", "regUser", Accounts::regUser);
		on("GetCodeService", "getCode", Accounts::getCode);
		on("GetMessageCodeService", "getCode", Accounts::getMessageCode);
		on("ModifyLoginPwdService", "modifyLoginPwd", Accounts::modifyLoginPwd);
		on("ExtadUserService", "modifyExtadUserpwd", Accounts::modifyExtadUserpwd);
		on("ExtadUserService", "modifyUserinfo", Accounts::modifyUserinfo);
		on("UserService", "getUserInfo", Accounts::getUserInfo);
		on("AreaService", "getAreaclass", Accounts::getAreaclass);
		on("UserRecommendService", "getUserRecommend", Accounts::getUserRecommend);
	}

	/** The user whose id, account or mobile is key (the app sends any of them as "uid"). */
	static JSONObject user(String key) {
		JSONObject u = find(users, "USER_ID", key);
		if (u == null) {
			u = find(users, "UID1", key);
		}
		return u != null ? u : find(users, "PHONE", key);
	}

	static String invite(JSONObject u) {
		return "ZQ" + u.optString("USER_ID");
	}

	static JSONObject inviter(String code) {
		for (JSONObject r : users) {
			if (invite(r).equals(code)) {
				return r;
			}
		}
		return null;
	}

	private static String code(String seed) {
		codeCount++;
		return String.format("%06d", Math.floorMod((seed + "#" + codeCount).hashCode() * 7919L, 1000000L));
	}

	private static JSONObject create(String uid, String pwd, String mobile, String name, String nick) throws Exception {
		String id = nextId(users, "USER_ID", 10001);
		JSONObject u = obj("USER_ID", id, "UID1", uid, "PWD", pwd, "PHONE", mobile, "NAME", name, "NICK_NAME", nick,
				"EMAIL", "", "SEX", "", "BIRTH", "", "FACE_IMG_URL", "/upload/face/" + id + ".png", "LOCAL_PROVINCE_ID", "",
				"LOCAL_CITY_ID", "", "LOCAL_AREA_ID", "", "EXT_5", "", "REF_DATE", "", "CREATE_DATE", now());
		users.add(u);
		return u;
	}

	static String login(Map<String, String> e) throws Exception {
		JSONObject u = find(users, "PHONE", v(e, "mobile"));
		if (u == null || v(e, "pwd").isEmpty() || !v(e, "pwd").equals(u.getString("PWD"))) {
			return fail("101");
		}
		return one(obj("true", u.getString("USER_ID"), "USER_ID", u.getString("USER_ID")));
	}

	/** Codes of activitys/RegisterActivity; an account or mobile in use is 107 (register/RegisterActivity, SignUpActivity). */
	static String fastReg(Map<String, String> e) throws Exception {
		String uid = v(e, "uid"), pwd = v(e, "pwd"), mobile = v(e, "mobile");
		if (!"1".equals(v(e, "is_agree"))) {
			return fail("101");
		} else if (uid.isEmpty()) {
			return fail("102");
		} else if (user(uid) != null || user(mobile) != null) {
			return fail("107");
		} else if (pwd.isEmpty()) {
			return fail("111");
		} else if (!pwd.equals(v(e, "pwd_cfm"))) {
			return fail("110");
		} else if (mobile.isEmpty()) {
			return fail("117");
		} else if (v(e, "client").isEmpty()) {
			return fail("118");
		}
		return one(obj("true", create(uid, pwd, mobile, v(e, "name"), v(e, "nick")).getString("USER_ID")));
	}

	/** activitys/RegisterActivity: the mobile is the account; "true" is the new user's id. */
	static String regUser(Map<String, String> e) throws Exception {
		String pwd = v(e, "pwd"), mobile = v(e, "mobile");
		if (!"1".equals(v(e, "is_agree"))) {
			return fail("101");
		} else if (mobile.isEmpty()) {
			return fail("117");
		} else if (pwd.isEmpty()) {
			return fail("111");
		} else if (!pwd.equals(v(e, "pwd_cfm"))) {
			return fail("110");
		} else if (v(e, "client").isEmpty()) {
			return fail("118");
		} else if (user(mobile) != null) {
			return fail("112");
		}
		return one(obj("true", create(mobile, pwd, mobile, "", "").getString("USER_ID")));
	}

	/** SMS code for a mobile (there is no SMS here, the code is in the reply): 101 no mobile, 102 not a mobile number. */
	static String getCode(Map<String, String> e) throws Exception {
		String mobile = v(e, "mobile");
		if (mobile.isEmpty()) {
			return fail("101");
		} else if (!mobile.matches("1\\d{10}")) {
			return fail("102");
		}
		String c = code(mobile);
		codes.put(mobile, c);
		return one(obj("true", c));
	}

	/** Password code for a user (MAuth reads codestr); it lets ModifyLoginPwdService skip the old password once. */
	static String getMessageCode(Map<String, String> e) throws Exception {
		JSONObject u = user(v(e, "uid"));
		if (u == null) {
			return fail("101");
		}
		String c = code(u.getString("USER_ID"));
		u.put("PWD_CODE", c);
		return one(obj("true", "1", "codestr", c));
	}

	static String modifyLoginPwd(Map<String, String> e) throws Exception {
		JSONObject u = user(v(e, "uid"));
		String old = v(e, "old_pwd"), pwd = v(e, "new_pwd");
		if (u == null) {
			return fail("101");
		} else if (old.isEmpty() ? u.optString("PWD_CODE").isEmpty() : !old.equals(u.getString("PWD"))) {
			return fail("102");
		} else if (pwd.isEmpty()) {
			return fail("103");
		} else if (!pwd.equals(v(e, "cfm_pwd"))) {
			return fail("104");
		}
		u.remove("PWD_CODE");
		u.put("PWD", pwd);
		return one(obj("true", "1"));
	}

	/** FindLoginPwdActivity: 106 no such user, 105 passwords differ. */
	static String modifyExtadUserpwd(Map<String, String> e) throws Exception {
		JSONObject u = find(users, "PHONE", v(e, "mobile"));
		String pwd = v(e, "new_pwd");
		if (u == null) {
			return fail("106");
		} else if (pwd.isEmpty() || !pwd.equals(v(e, "cfm_pwd"))) {
			return fail("105");
		}
		u.put("PWD", pwd);
		return one(obj("true", "1"));
	}

	/** UserInformationActivity: 103 failed (no such user), 104 invite code of no user. The first invite code stays. */
	static String modifyUserinfo(Map<String, String> e) throws Exception {
		JSONObject u = user(v(e, "user_id"));
		String code = v(e, "ext_string_5");
		if (u == null) {
			return fail("103");
		} else if (!code.isEmpty() && inviter(code) == null) {
			return fail("104");
		}
		if (!code.isEmpty() && u.optString("EXT_5").isEmpty()) {
			u.put("EXT_5", code);
			u.put("REF_DATE", today());
		}
		String[][] fields = { { "province", "LOCAL_PROVINCE_ID" }, { "city", "LOCAL_CITY_ID" }, { "area", "LOCAL_AREA_ID" },
				{ "nick_name", "NICK_NAME" }, { "birth", "BIRTH" }, { "sex", "SEX" } };
		for (String[] f : fields) {
			if (e.containsKey(f[0])) {
				u.put(f[1], v(e, f[0]));
			}
		}
		return one(obj("true", "1"));
	}

	static String getUserInfo(Map<String, String> e) throws Exception {
		JSONObject u = user(v(e, "uid"));
		if (u == null) {
			return fail("101");
		}
		JSONObject o = copy(u);
		o.remove("PWD");
		o.remove("PWD_CODE");
		o.put("EXT_TEXT_3", invite(u));
		for (String k : new String[] { "PROVINCE", "CITY", "AREA" }) {
			JSONObject a = find(areas, "AREA_ID", u.optString("LOCAL_" + k + "_ID"));
			o.put("LOCAL_" + k + "_NAME", a == null ? "" : a.getString("AREA_NAME"));
		}
		return one(o);
	}

	/** All areas for an empty parentid (UserAddressActivity builds the tree itself), else the children. */
	static String getAreaclass(Map<String, String> e) {
		String parent = v(e, "parentid");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : areas) {
			if (parent.isEmpty() || parent.equals(a.optString("PARENT_AREA_ID"))) {
				l.add(a);
			}
		}
		return list(l);
	}

	/** UserRecommend: the user's invite code and the money (in fen) for users who entered it, today and in all. */
	static String getUserRecommend(Map<String, String> e) throws Exception {
		JSONObject u = user(v(e, "user_id"));
		if (u == null) {
			return fail("101");
		}
		long each = Long.parseLong(recommendMoney), total = 0, today = 0;
		for (JSONObject r : users) {
			if (invite(u).equals(r.optString("EXT_5"))) {
				total += each;
				today += today().equals(r.optString("REF_DATE")) ? each : 0;
			}
		}
		return one(obj("ext_text_3", invite(u), "everyrecommendmoney", recommendMoney, "totalrecommendmoney",
				String.valueOf(total), "todayrecommendmoney", String.valueOf(today)));
	}
}
