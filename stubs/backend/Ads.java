// Backend stand-in written for this project: SysextadService of the app's SOAP server (lock-screen
// ads and the users' rewards for them), kept in memory.
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class Ads {
	static final List<JSONObject> awards = new ArrayList<JSONObject>();

	static void init(JSONObject seed) {
		on("SysextadService", "getSysextad", Ads::getSysextad);
		on("SysextadService", "addAdAwards", Ads::addAdAwards);
		on("SysextadService", "getAdAwards", Ads::getAdAwards);
	}

	/** Ads are the information items that carry ONECLICKMONEY; ADID is their information ID. */
	static String getSysextad(Map<String, String> e) throws Exception {
		List<String> cls = Arrays.asList(v(e, "class_id").split(","));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject i : Content.infos) {
			if (i.has("ONECLICKMONEY") && cls.contains(i.getString("CLASS_ID"))) {
				l.add(Content.info(i).put("ADID", i.getString("ID")).put("img", "http://203.0.113.10" + i.getString("SUMMARY_IMAGE")));
			}
		}
		return list(page(l, v(e, "startNum"), v(e, "num")));
	}

	/** SpListActivity: type 1 (opened) earns the ad's ONECLICKMONEY (fen), type 2 (unlocked) its ONCLICKPOINTS. */
	static String addAdAwards(Map<String, String> e) throws Exception {
		JSONObject u = Accounts.user(v(e, "user_id"));
		JSONObject ad = find(Content.infos, "ID", v(e, "adid"));
		String type = v(e, "rewardtype");
		if (u == null) {
			return fail("101");
		} else if (ad == null || !ad.has("ONECLICKMONEY")) {
			return fail("102");
		} else if (!type.equals("1") && !type.equals("2")) {
			return fail("103");
		}
		String id = nextId(awards, "ID", 1);
		awards.add(obj("ID", id, "USER_ID", u.getString("USER_ID"), "ADID", ad.getString("ID"), "REWARDTYPE", type,
				"MONEY", type.equals("1") ? ad.getString("ONECLICKMONEY") : "0", "POINTS",
				type.equals("2") ? ad.getString("ONCLICKPOINTS") : "0", "DAY", today()));
		return one(obj("true", id));
	}

	/**
	 * HomeFragment: the user's money (fen) and points, today's and in all. An unknown user has none,
	 * and still gets the four keys, since HomeFragment takes a reply without TODAYPOINTS for its notices.
	 */
	static String getAdAwards(Map<String, String> e) throws Exception {
		JSONObject u = Accounts.user(v(e, "user_id"));
		long[] sums = new long[4];
		for (JSONObject a : awards) {
			if (u != null && u.getString("USER_ID").equals(a.getString("USER_ID"))) {
				boolean today = today().equals(a.getString("DAY"));
				sums[0] += today ? num(a.getString("MONEY"), 0) : 0;
				sums[1] += num(a.getString("MONEY"), 0);
				sums[2] += today ? num(a.getString("POINTS"), 0) : 0;
				sums[3] += num(a.getString("POINTS"), 0);
			}
		}
		return one(obj("TODAYMONEY", String.valueOf(sums[0]), "TOTALMONEY", String.valueOf(sums[1]), "TODAYPOINTS",
				String.valueOf(sums[2]), "TOTALPOINTS", String.valueOf(sums[3])));
	}
}
