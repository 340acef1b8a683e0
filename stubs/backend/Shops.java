// Backend stand-in written for this project: shops of the app's SOAP server (hot classes and items,
// shop details, search by name, shops near a position), kept in memory.
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class Shops {
	static List<JSONObject> hotClasses, hots, shops;

	static void init(JSONObject seed) throws Exception {
		hotClasses = seedList(seed, "hotClasses");
		hots = seedList(seed, "hots");
		shops = seedList(seed, "shops");
		on("BusinessHotService", "getBusinessHotClass", Shops::getHotClass);
		on("BusinessHotService", "getBusinessHotInfo", Shops::getHotInfo);
		on("BusinessHotService", "getBusinessHotInfoIntro", Shops::getHotInfoIntro);
		on("BusinessShopService", "getBusinessShopInfo", Shops::getShopInfo);
		on("BusinessShopService", "getBusinessShopFuzzyInfo", Shops::getShopFuzzyInfo);
		on("MapShopService", "getmapShopInfo", Shops::getMapShopInfo);
	}

	static String getHotClass(Map<String, String> e) {
		return list(page(hotClasses, v(e, "start"), v(e, "count")));
	}

	/** The items of class_id, or the one item hot_id (FNHotSearchById.getAll). */
	static String getHotInfo(Map<String, String> e) {
		boolean byId = !v(e, "hot_id").isEmpty();
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject h : hots) {
			if (byId ? v(e, "hot_id").equals(h.optString("HOT_ID")) : v(e, "class_id").equals(h.optString("CLASS_ID"))) {
				l.add(h);
			}
		}
		return list(page(l, v(e, "start"), v(e, "count")));
	}

	static String getHotInfoIntro(Map<String, String> e) throws Exception {
		JSONObject h = find(hots, "HOT_ID", v(e, "hot_id"));
		return h == null ? fail("101") : one(obj("HOT_ID", h.getString("HOT_ID"), "TITLE", h.getString("TITLE"), "INTRO",
				h.getString("INTRO")));
	}

	static String getShopInfo(Map<String, String> e) {
		JSONObject s = find(shops, "BUSINESS_ID", v(e, "Business_id"));
		return s == null ? fail("101") : one(s);
	}

	/** Shops whose name holds Businessname. */
	static String getShopFuzzyInfo(Map<String, String> e) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : shops) {
			if (s.optString("BUSINESS_NAME").toLowerCase().contains(v(e, "Businessname").toLowerCase())) {
				l.add(s);
			}
		}
		return list(page(l, v(e, "Start"), v(e, "Count")));
	}

	/**
	 * RoundShopActivity: shops of Industry (1 餐饮 … 9 交通 as its icons; empty or 0 for all) within Distance
	 * metres of Latitude/Longitude, nearest first, each with its DISTANCE in metres.
	 */
	static String getMapShopInfo(Map<String, String> e) throws Exception {
		double lat = Double.parseDouble(v(e, "Latitude")), lng = Double.parseDouble(v(e, "Longitude"));
		double max;
		try {
			max = Double.parseDouble(v(e, "Distance"));
		} catch (NumberFormatException x) {
			max = Double.MAX_VALUE;
		}
		String industry = v(e, "Industry");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : shops) {
			double d = metres(lat, lng, s.getDouble("Latitude"), s.getDouble("Longitude"));
			if (d <= max && (industry.isEmpty() || industry.equals("0") || industry.equals(s.optString("INDUSTRY")))) {
				l.add(copy(s).put("DISTANCE", String.valueOf(Math.round(d))));
			}
		}
		l.sort((a, b) -> Long.compare(a.optLong("DISTANCE"), b.optLong("DISTANCE")));
		return list(page(l, v(e, "Start"), v(e, "Count")));
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
