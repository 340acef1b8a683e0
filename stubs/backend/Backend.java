// Backend stand-in written for this project: stands in for the app's SOAP server on
// http://203.0.113.56/services/<Service> and http://203.0.113.10 (services and pictures).
// Reached through the JVM's HTTP proxy setting; state lives in memory, seeded from /backend/seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Backend implements HttpHandler {

	/** One service method: the request's elements in, the reply's JSON text out. */
	interface Method {
		String call(Map<String, String> e) throws Exception;
	}

	private static final Map<String, Method> methods = new HashMap<String, Method>();
	private static Backend instance = null;

	/** Port this stand-in listens on, or 0 when another class loader's stand-in holds it. */
	public int port = 0;

	/**
	 * Starts the stand-in once per class loader on backend.port, else http.proxyPort, else 18356.
	 * A port that is already bound (an earlier Robolectric sandbox in this JVM) is left to its owner.
	 */
	public static synchronized Backend start() {
		if (instance != null) {
			return instance;
		}
		instance = new Backend();
		try {
			JSONObject seed = new JSONObject(new String(read(Backend.class.getResourceAsStream("/backend/seed.json")),
					StandardCharsets.UTF_8));
			Accounts.init(seed);
			Content.init(seed);
			Ads.init(seed);
			Shops.init(seed);
			int port = Integer.parseInt(System.getProperty("backend.port", System.getProperty("http.proxyPort", "18356")));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", instance);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			instance.port = port;
		} catch (BindException e) {
			// another stand-in already answers on this port
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return instance;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("backend stand-in on port " + start().port);
		Thread.currentThread().join();
	}

	/** Lets a test offer a newer version; kept in system properties so that every class loader's stand-in sees it. */
	public static void setPhoneVersion(int vercode, int flag) {
		System.setProperty("backend.vercode", String.valueOf(vercode));
		System.setProperty("backend.verflag", String.valueOf(flag));
	}

	static void on(String service, String method, Method m) {
		methods.put(service + "." + method, m);
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		try {
			byte[] body = read(x.getRequestBody());
			String path = x.getRequestURI().getPath();
			if (path.startsWith("/services/")) {
				soap(x, path.substring("/services/".length()), body);
			} else {
				send(x, 200, "image/png", picture(path));
			}
		} catch (Exception e) {
			send(x, 500, "text/xml;charset=utf-8", envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>"
					+ esc(String.valueOf(e)) + "</faultstring></soapenv:Fault>"));
		} finally {
			x.close();
		}
	}

	private void soap(HttpExchange x, String service, byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element soapBody = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(body))
				.getElementsByTagNameNS("*", "Body").item(0);
		Element call = child(soapBody.getFirstChild());
		Map<String, String> props = new HashMap<String, String>();
		for (Element p = child(call.getFirstChild()); p != null; p = child(p.getNextSibling())) {
			if (!props.containsKey(p.getLocalName())) {
				props.put(p.getLocalName(), p.getTextContent());
			}
		}
		String name = call.getLocalName();
		Method m = methods.get(service + "." + name);
		if (m == null) {
			throw new IllegalArgumentException("no operation " + service + "." + name);
		}
		Map<String, String> e = props.containsKey("elements") ? elements(props.get("elements")) : props;
		String result;
		synchronized (Backend.class) {
			result = m.call(e);
		}
		String ns = call.getNamespaceURI();
		String reply = (ns == null || ns.isEmpty()) ? "<" + name + "Response><return>" + esc(result) + "</return></" + name + "Response>"
				: "<ns:" + name + "Response xmlns:ns=\"" + esc(ns) + "\"><ns:return>" + esc(result) + "</ns:return></ns:" + name + "Response>";
		send(x, 200, "text/xml;charset=utf-8", envelope(reply));
	}

	/** name:|:value pairs joined by #|#, as WebServiceBase.addElement writes them. */
	static Map<String, String> elements(String text) {
		Map<String, String> e = new HashMap<String, String>();
		for (String pair : text.split("#\\|#")) {
			int i = pair.indexOf(":|:");
			if (i > 0) {
				e.put(pair.substring(0, i), pair.substring(i + 3));
			}
		}
		return e;
	}

	private static Element child(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static byte[] envelope(String content) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange x, int code, String type, byte[] data) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, data.length);
		OutputStream out = x.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	/** A solid 96x64 PNG whose colour follows the path, so that different pictures differ. */
	static byte[] picture(String path) throws IOException {
		int rgb = path.hashCode() & 0xffffff;
		int w = 96, h = 64;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] row = new byte[1 + w * 3];
			for (int i = 0; i < w; i++) {
				row[1 + i * 3] = (byte) (rgb >> 16);
				row[2 + i * 3] = (byte) (rgb >> 8);
				row[3 + i * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int n = data.length;
		long c = crc.getValue();
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.write(t);
		out.write(data);
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// Helpers the service classes share.

	static String v(Map<String, String> e, String key) {
		String s = e.get(key);
		return s == null ? "" : s.trim();
	}

	static String fail(String code) {
		return "[{\"false\":\"" + code + "\"}]";
	}

	static String one(JSONObject o) {
		return new JSONArray().put(o).toString();
	}

	/** The list as a JSON array; an empty list answers [{"false":"101"}], which every caller reads as "no data". */
	static String list(List<JSONObject> l) {
		return l.isEmpty() ? fail("101") : new JSONArray(l).toString();
	}

	static JSONObject obj(String... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	static List<JSONObject> seedList(JSONObject seed, String key) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (!value.isEmpty() && value.equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	/** Start/Count paging; a Count that is not a number means all. */
	static List<JSONObject> page(List<JSONObject> l, String start, String count) {
		long s = num(start, 0), c = num(count, Integer.MAX_VALUE);
		int from = (int) Math.min(Math.max(s, 0), l.size());
		int to = (int) Math.min(from + Math.max(c, 0), l.size());
		return new ArrayList<JSONObject>(l.subList(from, to));
	}

	static long num(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String today() {
		return LocalDate.now().toString();
	}

	/** Next id after the largest numeric id under key in the list (or after first when larger). */
	static String nextId(List<JSONObject> l, String key, long first) {
		long max = first - 1;
		for (JSONObject o : l) {
			max = Math.max(max, num(o.optString(key), 0));
		}
		return String.valueOf(max + 1);
	}
}
