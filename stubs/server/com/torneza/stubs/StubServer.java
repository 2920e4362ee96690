/**
 * 替代服务器入口：代替应用连接的全部外部服务器——经纪人后台 agent.example（HomeSE_house、HomeSE_customer、
 * HomeSE_main、Common-Web）、IM 服务器 agentapi.example、房源开放接口 houseapi.example、资讯站 news.example、
 * 语音存储 voice.example、图片服务器 images.example、地图静态图 api.map.baidu.com、帮助和计算器页面 m.realty.example。
 * 纯 JDK 的 HttpServer（80 端口）和 HttpsServer（443 端口），只绑 127.0.0.1，按 Host 头和路径分发。
 * 数据在启动时从 data.json 读入内存，写接口直接修改它，之后的查询能看到。
 * 读取的系统属性：stubs.keystore（证书库，默认 target/stubs-keystore.jks，密码 changeit，没有就用 keytool 生成），
 * stubs.data（数据文件，默认 stubs/server/data.json）。
 */
package com.torneza.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final long DAY = 86400000L;
	static final String PASS = "changeit";
	/** 所有请求串行处理 */
	static final Object LOCK = new Object();
	/** 内存中的全部数据 */
	static JsonObject db;
	static int nextId = 10000;
	/** 会话：cookie 值 → 用户 */
	static final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	private static boolean started;

	/** 启动（可重复调用）；端口已被本 JVM 先前的启动占用时什么也不做 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			load();
			File ks = new File(System.getProperty("stubs.keystore", "target/stubs-keystore.jks"));
			if (!ks.exists()) {
				makeKeystore(ks);
			}
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			Handler handler = new Handler();
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
				http.createContext("/", handler);
				http.start();
				HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl(ks)));
				https.createContext("/", handler);
				https.start();
			} catch (BindException e) {
				// 端口已被占用：认为替代服务器已在运行
				System.err.println("stubs: 80/443 已被占用，沿用已在运行的替代服务器");
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("替代服务器启动失败", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stubs: 替代服务器已在 127.0.0.1:80 和 :443 上运行");
		Thread.currentThread().join();
	}

	private static void makeKeystore(File ks) throws IOException, InterruptedException {
		File dir = ks.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keyalg", "RSA", "-keysize", "2048", "-alias", "stubs", "-dname", "CN=agent.example",
				"-ext", "SAN=dns:agent.example,dns:agentapi.example,dns:houseapi.example", "-validity", "3650",
				"-storetype", "JKS", "-keystore", ks.getAbsolutePath(), "-storepass", PASS, "-keypass", PASS)
				.redirectErrorStream(true).start();
		String out = new String(readAll(p.getInputStream()), UTF8);
		if (p.waitFor() != 0 || !ks.exists()) {
			throw new IOException("keytool 生成证书失败：" + out);
		}
	}

	private static SSLContext ssl(File ks) throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(ks);
		try {
			store.load(in, PASS.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** 读数据文件，把相对时间换成绝对时间 */
	static void load() throws IOException {
		String name = System.getProperty("stubs.data", "stubs/server/data.json");
		File f = new File(name);
		java.security.CodeSource cs = StubServer.class.getProtectionDomain().getCodeSource();
		if (!f.exists() && cs != null) {
			// 从 target/test-classes 往上找工程目录
			f = new File(new File(cs.getLocation().getPath()).getParentFile().getParentFile(), name);
		}
		InputStream in = new FileInputStream(f);
		try {
			db = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
		} finally {
			in.close();
		}
		relTimes(db, System.currentTimeMillis());
	}

	/** "ago": n 天前 → "time": 毫秒；"in": n 天后 → "date": yyyy-MM-dd */
	private static void relTimes(JsonElement e, long now) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				relTimes(c, now);
			}
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (Map.Entry<String, JsonElement> c : o.entrySet()) {
				relTimes(c.getValue(), now);
			}
			if (o.has("ago")) {
				o.addProperty("time", now - (long) (o.get("ago").getAsDouble() * DAY));
			}
			if (o.has("in")) {
				o.addProperty("date", fmt(now + o.get("in").getAsLong() * DAY, "yyyy-MM-dd"));
			}
		}
	}

	static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange x) throws IOException {
			Req r = new Req(x);
			try {
				synchronized (LOCK) {
					r.read();
					route(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
				r.status = 500;
				r.json(fail("服务器错误：" + e));
			}
			r.send();
		}
	}

	static void route(Req r) throws IOException {
		boolean done;
		if (r.path.equals("/stubs/reset")) {
			// 测试类开始前把数据恢复成数据文件里的样子
			load();
			sessions.clear();
			r.json(ok(null));
			return;
		}
		if (r.host.equals("agent.example")) {
			if (AccountApi.open(r)) {
				return;
			}
			if (r.user == null) {
				r.json(fail("未登录或登录已失效，请重新登录"));
				return;
			}
			done = AccountApi.agent(r) || HouseApi.agent(r) || CustomerApi.agent(r) || ContentApi.agent(r);
		} else if (r.host.equals("agentapi.example")) {
			done = AccountApi.im(r);
		} else if (r.host.equals("houseapi.example")) {
			done = HouseApi.openApi(r);
		} else {
			done = ContentApi.web(r);
		}
		if (!done) {
			r.status = 404;
			r.json(fail("没有这个接口：" + r.method + " " + r.host + r.path));
		}
	}

	/** 一次请求和它的回答 */
	static class Req {
		final HttpExchange x;
		final String method, host, path;
		/** 解码后的路径段 */
		String[] seg;
		final Map<String, String> query = new HashMap<String, String>();
		byte[] body;
		JsonObject user;
		/** on() 匹配到的 * 段 */
		String[] args;
		int status = 200;
		String type = "text/plain;charset=UTF-8", cookie;
		byte[] out = new byte[0];

		Req(HttpExchange x) {
			this.x = x;
			method = x.getRequestMethod();
			String h = x.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
			path = x.getRequestURI().getRawPath();
		}

		void read() throws IOException {
			List<String> s = new ArrayList<String>();
			for (String p : path.substring(1).split("/")) {
				s.add(decode(p));
			}
			if (s.size() > 0 && s.get(s.size() - 1).isEmpty()) {
				s.remove(s.size() - 1);
			}
			seg = s.toArray(new String[0]);
			String q = x.getRequestURI().getRawQuery();
			if (q != null) {
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
					}
				}
			}
			body = readAll(x.getRequestBody());
			String c = x.getRequestHeaders().getFirst("Cookie");
			if (c != null) {
				for (String kv : c.split(";")) {
					kv = kv.trim();
					if (kv.startsWith("JSESSIONID=")) {
						user = sessions.get(kv.substring(11));
					}
				}
			}
		}

		String header(String name) {
			return x.getRequestHeaders().getFirst(name);
		}

		/** 方法和路径是否匹配；* 匹配一段，** 匹配余下所有段 */
		boolean on(String m, String pattern) {
			if (!method.equals(m)) {
				return false;
			}
			String[] p = pattern.substring(1).split("/");
			List<String> a = new ArrayList<String>();
			for (int i = 0; i < p.length; i++) {
				if (p[i].equals("**") && i < seg.length) {
					StringBuilder rest = new StringBuilder(seg[i]);
					for (int j = i + 1; j < seg.length; j++) {
						rest.append('/').append(seg[j]);
					}
					a.add(rest.toString());
					args = a.toArray(new String[0]);
					return true;
				}
				if (i >= seg.length || !p[i].equals("*") && !p[i].equals(seg[i])) {
					return false;
				}
				if (p[i].equals("*")) {
					a.add(seg[i]);
				}
			}
			args = a.toArray(new String[0]);
			return p.length == seg.length;
		}

		int arg(int i) {
			return toInt(args[i]);
		}

		/** 请求体：JSON，或表单编码 */
		JsonObject json() {
			String s = new String(body, UTF8).trim();
			if (s.startsWith("{")) {
				return JsonParser.parseString(s).getAsJsonObject();
			}
			JsonObject o = new JsonObject();
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					try {
						o.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
					} catch (IOException e) {
						throw new IllegalArgumentException(e);
					}
				}
			}
			return o;
		}

		/** multipart/form-data：文本字段放进返回值，文件放进 files（字段名 → 内容） */
		JsonObject multipart(Map<String, byte[]> files) {
			String ct = header("Content-Type");
			JsonObject o = new JsonObject();
			if (ct == null || !ct.contains("boundary=")) {
				return o;
			}
			String b = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : new String(body, LATIN1).split("--" + b)) {
				int i = part.indexOf("\r\n\r\n");
				if (i < 0) {
					continue;
				}
				String head = part.substring(0, i);
				String content = part.substring(i + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				String name = between(head, "name=\"");
				if (head.contains("filename=")) {
					files.put(name, content.getBytes(LATIN1));
				} else if (name != null) {
					o.addProperty(name, new String(content.getBytes(LATIN1), UTF8));
				}
			}
			return o;
		}

		void json(JsonElement e) {
			type = "application/json;charset=UTF-8";
			out = GSON.toJson(e).getBytes(UTF8);
		}

		void html(String s) {
			type = "text/html;charset=UTF-8";
			out = s.getBytes(UTF8);
		}

		void bytes(String t, byte[] b) {
			type = t;
			out = b;
		}

		void send() throws IOException {
			x.getResponseHeaders().set("Content-Type", type);
			if (cookie != null) {
				x.getResponseHeaders().add("Set-Cookie", cookie);
			}
			x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = x.getResponseBody();
			os.write(out);
			os.close();
		}
	}

	// ---------- 工具 ----------

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** 路径段的百分号解码（UTF-8，“+”保持原样） */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String between(String s, String start) {
		int i = s.indexOf(start);
		return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static synchronized int newId() {
		return nextId++;
	}

	/** 按键值对建对象；值为 null 的略去 */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			String k = (String) kv[i];
			if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else if (v != null) {
				o.addProperty(k, v.toString());
			}
		}
		return o;
	}

	static JsonArray a(List<?> items) {
		JsonArray a = new JsonArray();
		for (Object v : items) {
			a.add(v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
					: new JsonPrimitive(String.valueOf(v)));
		}
		return a;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static int toInt(String s) {
		return (int) toDouble(s);
	}

	static double d(JsonObject o, String k) {
		return toDouble(s(o, k));
	}

	static int i(JsonObject o, String k) {
		return (int) d(o, k);
	}

	static long l(JsonObject o, String k) {
		String v = s(o, k);
		try {
			return Long.parseLong(v);
		} catch (Exception e) {
			return (long) toDouble(v);
		}
	}

	static boolean flag(JsonObject o, String k) {
		String v = s(o, k);
		return "1".equals(v) || "true".equals(v);
	}

	static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) {
			o.add(k, new JsonArray());
		}
		return o.getAsJsonArray(k);
	}

	/** 数据中的一张表 */
	static List<JsonObject> all(String table) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : arr(db, table)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	static List<JsonObject> where(String table, String k, Object v) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : all(table)) {
			if (String.valueOf(v).equals(s(o, k))) {
				l.add(o);
			}
		}
		return l;
	}

	static JsonObject find(String table, String k, Object v) {
		List<JsonObject> l = where(table, k, v);
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonObject user(int id) {
		return find("users", "userId", id);
	}

	static String userName(int id) {
		JsonObject u = user(id);
		return u == null ? "" : s(u, "employeeName");
	}

	static int me(Req r) {
		return i(r.user, "userId");
	}

	static JsonObject result(int code, String msg) {
		return o("result", code, "resultMsg", msg, "resultMessage", msg);
	}

	static JsonObject ok(String msg) {
		return result(1, msg);
	}

	static JsonObject fail(String msg) {
		return result(0, msg);
	}

	/** 分页（从 0 开始）：把第 page 页放进 key，并填 number、pageSize、totalElements、totalPages */
	static JsonObject page(JsonObject out, String key, List<JsonObject> rows, int page, int size) {
		if (size <= 0) {
			size = 20;
		}
		int from = Math.min(rows.size(), Math.max(page, 0) * size);
		out.add(key, a(rows.subList(from, Math.min(rows.size(), from + size))));
		out.addProperty("number", page);
		out.addProperty("pageSize", size);
		out.addProperty("totalElements", rows.size());
		out.addProperty("totalPages", (rows.size() + size - 1) / size);
		return out;
	}

	/** 按数值字段排序 */
	static void sortBy(List<JsonObject> l, final String k, final boolean desc) {
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				int c = Double.compare(d(x, k), d(y, k));
				return desc ? -c : c;
			}
		});
	}

	static String fmt(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(ms);
	}

	/** "yyyy-MM-dd" 加 "HH:mm" → 毫秒；格式不对为 -1 */
	static long parse(String date, String time) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setLenient(false);
		try {
			return f.parse(date + " " + time).getTime();
		} catch (ParseException e) {
			return -1;
		} catch (NullPointerException e) {
			return -1;
		}
	}

	static String week(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		return new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 字典项的显示值；找不到就原样返回 */
	static String opt(String type, String key) {
		for (JsonObject e : options(type)) {
			if (s(e, "key").equals(key)) {
				return s(e, "value");
			}
		}
		return key;
	}

	/** 键或显示值 → 键 */
	static String optKey(String type, String keyOrValue) {
		for (JsonObject e : options(type)) {
			if (s(e, "key").equals(keyOrValue) || s(e, "value").equals(keyOrValue)) {
				return s(e, "key");
			}
		}
		return keyOrValue;
	}

	/** 字典：数据文件里是 [键, 值] 对，displayOrder 为序号 */
	static List<JsonObject> options(String type) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonObject all = db.getAsJsonObject("options");
		if (type != null && all.has(type)) {
			int n = 1;
			for (JsonElement e : all.getAsJsonArray(type)) {
				JsonArray p = e.getAsJsonArray();
				l.add(o("displayOrder", String.valueOf(n++), "key", p.get(0).getAsString(), "value", p.get(1).getAsString()));
			}
		}
		return l;
	}

	/** 用户的已读标记（键 → 最后查看时间） */
	static JsonObject reads(JsonObject u) {
		if (!u.has("read")) {
			u.add("read", new JsonObject());
		}
		return u.getAsJsonObject("read");
	}

	static String img(String path) {
		return "http://images.example/" + path;
	}
}
