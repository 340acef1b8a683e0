// Backend stand-in written for this project: content of the app's SOAP server (version, information
// lists and details, messages, orders, products), kept in memory.
package backend;

import static backend.Backend.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class Content {
	static JSONObject version, classes;
	static List<JSONObject> infos, messages, products;
	static final List<JSONObject> orders = new ArrayList<JSONObject>();

	static void init(JSONObject seed) throws Exception {
		version = seed.getJSONObject("version");
		classes = seed.getJSONObject("classes");
		infos = seedList(seed, "infos");
		messages = seedList(seed, "messages");
		products = seedList(seed, "products");
		on("PhoneVersionService", "getPhoneVersion", Content::getPhoneVersion);
		on("BusinessEditService", "getBusinessEditInfoList", Content::getInfoList);
		on("BusinessEditService", "getBusinessEditInfo", Content::getInfo);
		on("MessageService", "addMessage", Content::addMessage);
		on("MessageService", "getMessage", Content::getMessage);
		on("OrderService", "addOrder", Content::addOrder);
	}

	/** vercode and flag come from Backend.setPhoneVersion when a test set them. */
	static String getPhoneVersion(Map<String, String> e) throws Exception {
		if (!version.getString("TYPE").equals(v(e, "TYPE"))) {
			return fail("101");
		}
		return one(obj("vercode", System.getProperty("backend.vercode", version.getString("vercode")), "flag",
				System.getProperty("backend.verflag", version.getString("flag")), "path", version.getString("path")));
	}

	/** An information item (ads too) with its class name. */
	static JSONObject info(JSONObject i) throws Exception {
		return copy(i).put("CLASS_NAME", classes.optString(i.getString("CLASS_ID")));
	}

	static String getInfoList(Map<String, String> e) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject i : infos) {
			if (i.getString("CLASS_ID").equals(v(e, "class_id"))) {
				l.add(info(i));
			}
		}
		return list(page(l, v(e, "Start"), v(e, "Count")));
	}

	static String getInfo(Map<String, String> e) throws Exception {
		JSONObject i = find(infos, "ID", v(e, "id"));
		return i == null ? fail("101") : one(info(i));
	}

	/** SettingMessageActivity's codes: 101 object, 102 type, 103 content, 104 addressee, 105 nick missing. */
	static String addMessage(Map<String, String> e) throws Exception {
		String[] required = { "objectId", "type", "content", "parentUid", "nick" };
		for (int i = 0; i < required.length; i++) {
			if (v(e, required[i]).isEmpty()) {
				return fail(String.valueOf(101 + i));
			}
		}
		JSONObject u = Accounts.user(v(e, "uid"));
		String id = nextId(messages, "ID", 1);
		messages.add(obj("ID", id, "OBJECT_ID", v(e, "objectId"), "TYPE", v(e, "type"), "CONTENT", v(e, "content"), "NICK",
				v(e, "nick"), "PARENT_UID", v(e, "parentUid"), "ADD_UID", u == null ? v(e, "uid") : u.getString("USER_ID"),
				"CREAT_DATE", now(), "ANSWER_CONTENT", "", "ANSWER_DATE", ""));
		return one(obj("true", id));
	}

	/** The messages a user sent, newest first. */
	static String getMessage(Map<String, String> e) {
		JSONObject u = Accounts.user(v(e, "ADD_UID"));
		String uid = u == null ? v(e, "ADD_UID") : u.optString("USER_ID");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : messages) {
			if (!uid.isEmpty() && uid.equals(m.optString("ADD_UID"))) {
				l.add(0, m);
			}
		}
		return list(page(l, v(e, "Start"), v(e, "Count")));
	}

	/** An order of a user for a product: 101 no such buyer, 102 no such product, 103 no quantity. */
	static String addOrder(Map<String, String> e) throws Exception {
		JSONObject u = Accounts.user(v(e, "buy_uid"));
		JSONObject p = find(products, "ID", v(e, "product_id"));
		long n = num(v(e, "num"), 0);
		if (u == null) {
			return fail("101");
		} else if (p == null) {
			return fail("102");
		} else if (n < 1) {
			return fail("103");
		}
		String id = nextId(orders, "ORDER_ID", 1);
		orders.add(obj("ORDER_ID", id, "BUY_UID", u.getString("USER_ID"), "PRODUCT_ID", p.getString("ID"), "NUM",
				String.valueOf(n), "TOTAL", String.valueOf(n * num(p.getString("PRICE"), 0)), "TYPE", v(e, "type"),
				"CREATE_DATE", now()));
		return one(obj("true", id));
	}
}
