// Stand-in for the app's HTTP server (the api/<name>.aspx calls of AppCst). It keeps users, SMS
// codes, tokens, orders, coupons and uploaded pictures in one JSON file and prints each SMS code.
// Run: RepairServer <port> <data-file>; pictures go to <data-file dir>/upload/, served at /upload/<name>.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepairServer {

	/** A refused call: answered with success false and this message. */
	private static class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		Fail(String msg) { super(msg); }
	}

	private final HttpServer mServer;
	private final File mDataFile;
	private final File mUploadDir;
	private final JsonObject mData;
	private final SecureRandom mRandom = new SecureRandom();
	/** The access log: each API call as its name and its fields in key order, e.g. "jifen {token=t, yonghu_uid=1}". */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: RepairServer <port> <data-file>");
			System.exit(2);
		}
		RepairServer server = new RepairServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("RepairServer on http://127.0.0.1:" + server.getPort() + "/ data " + server.mDataFile);
	}

	public RepairServer(int port, File dataFile) throws IOException {
		mDataFile = dataFile.getAbsoluteFile();
		mUploadDir = new File(mDataFile.getParentFile(), "upload");
		String text = mDataFile.exists() ? new String(Files.readAllBytes(mDataFile.toPath()), StandardCharsets.UTF_8).trim() : "";
		mData = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		for (String key : new String[] { "users", "orders", "coupons" }) {
			if (!mData.has(key)) mData.add(key, new JsonArray());
		}
		for (String key : new String[] { "codes", "tokens" }) {
			if (!mData.has(key)) mData.add(key, new JsonObject());
		}
		save();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
					} catch (IOException ignored) {
						// the answer was already under way
					}
				} finally {
					ex.close();
				}
			}
		});
	}

	public void start() { mServer.start(); }

	public void stop() { mServer.stop(0); }

	public int getPort() { return mServer.getAddress().getPort(); }

	private synchronized void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/upload/")) {
			String name = path.substring("/upload/".length());
			File f = new File(mUploadDir, name);
			if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
			}
			return;
		}
		if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith("/api/") || !path.endsWith(".aspx")) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String api = path.substring("/api/".length(), path.length() - ".aspx".length());
		byte[] body = ex.getRequestBody().readAllBytes();
		JsonObject reply;
		try {
			Map<String, String> fields = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
			log.add(api + " " + new TreeMap<String, String>(fields));
			reply = call(api, fields);
		} catch (Fail f) {
			reply = answer(false, f.getMessage(), "");
		}
		if (reply == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Does one API call; null for an unknown name. */
	private JsonObject call(String api, Map<String, String> p) throws Exception {
		JsonObject user;
		JsonObject order;
		switch (api) {
		case "sms": {
			String phone = need(p, "phone");
			String code = String.format("%06d", mRandom.nextInt(1000000));
			codes().addProperty(phone, code);
			save();
			System.out.println("SMS to " + phone + ": " + code);
			return answer(true, "验证码已发送", "");
		}
		case "chaxunyonghu":
			return findUser(need(p, "phone")) != null ? answer(true, "手机号已注册", "") : answer(false, "手机号未注册", "");
		case "yonghu_zhuche": {
			String phone = need(p, "xingming");
			String mima = need(p, "mima");
			checkCode(phone, need(p, "code"));
			if (findUser(phone) != null) throw new Fail("手机号已注册");
			codes().remove(phone);
			user = new JsonObject();
			user.addProperty("UID", nextId("users", "UID"));
			user.addProperty("xingming", phone);
			user.addProperty("mima", md5(mima));
			user.addProperty("ZhuCheRiQi", now("yyyy-MM-dd HH:mm"));
			user.addProperty("tuijian", p.containsKey("yaoqingma") ? p.get("yaoqingma") : "");
			user.addProperty("touxiang", "");
			user.addProperty("nicheng", "");
			user.addProperty("xingbie", false);
			user.addProperty("dizhi", "");
			user.addProperty("jingdu", 0);
			user.addProperty("weidu", 0);
			user.addProperty("zhuangtai", true);
			user.addProperty("jifen", 0);
			mData.getAsJsonArray("users").add(user);
			save();
			return answer(true, "注册成功", "");
		}
		case "yonghu_denglu": {
			user = findUser(need(p, "xingming"));
			String mima = need(p, "mima");
			if (user == null || !mima.equalsIgnoreCase(str(user, "mima"))) throw new Fail("用户名或密码错误");
			setNumber(user, "jingdu", p.get("jingdu"));
			setNumber(user, "weidu", p.get("weidu"));
			byte[] b = new byte[16];
			mRandom.nextBytes(b);
			String token = hex(b);
			tokens().addProperty(String.valueOf(user.get("UID").getAsInt()), token);
			save();
			return answer(true, token, one(user));
		}
		case "yonghu_xinxi":
			return answer(true, "", one(checkUser(p, "uid")));
		case "yonghu_zhaohui": {
			String phone = need(p, "xingming");
			String mima = need(p, "mima");
			checkCode(phone, need(p, "code"));
			user = findUser(phone);
			if (user == null) throw new Fail("手机号未注册");
			codes().remove(phone);
			user.addProperty("mima", md5(mima));
			save();
			return answer(true, "密码已重置", "");
		}
		case "yonghu_xiugai": {
			user = checkUser(p, "uid");
			for (String key : new String[] { "nicheng", "dizhi" }) {
				if (p.containsKey(key)) user.addProperty(key, p.get(key));
			}
			if (p.containsKey("xingbie")) {
				String v = p.get("xingbie");
				user.addProperty("xingbie", "true".equalsIgnoreCase(v) || "1".equals(v));
			}
			if (!isEmpty(p.get("touxiang"))) {
				user.addProperty("touxiang", savePicture("u" + user.get("UID").getAsInt() + "_" + System.currentTimeMillis(), p.get("touxiang")));
			}
			save();
			return answer(true, "修改成功", one(user));
		}
		case "dingdan_fabu": {
			user = checkUser(p, "yonghu_uid");
			need(p, "lianxidizhi");
			int uid = nextId("orders", "uid");
			order = new JsonObject();
			order.addProperty("uid", uid);
			order.addProperty("dingdanhao", now("yyyyMMddHHmmss") + uid);
			order.addProperty("xingming", str(user, "xingming"));
			order.addProperty("Shengcheng_shijian", now("yyyy-MM-dd HH:mm"));
			order.addProperty("zhuangtai", "1");
			order.addProperty("yonghu_uid", user.get("UID").getAsInt());
			order.addProperty("nicheng", str(user, "nicheng"));
			order.addProperty("jine", 0);
			for (String key : new String[] { "leibie", "Shebei", "gongzhong", "shebei_uid", "Gongzhong_uid",
					"lianxidizhi", "buchong", "weixiushijian", "jingdu", "weidu" }) {
				if (p.containsKey(key)) order.addProperty(key, p.get(key));
			}
			for (int i = 1; i <= 4; i++) {
				if (!isEmpty(p.get("tuxiang" + i))) {
					order.addProperty("tuxiang" + i, savePicture("o" + uid + "_" + i, p.get("tuxiang" + i)));
				}
			}
			mData.getAsJsonArray("orders").add(order);
			save();
			return answer(true, "发布成功", one(order));
		}
		case "dingdan_liebiao": {
			int uid = checkUser(p, "yonghu_uid").get("UID").getAsInt();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : mData.getAsJsonArray("orders")) {
				if (e.getAsJsonObject().get("yonghu_uid").getAsInt() == uid) list.add(e.getAsJsonObject());
			}
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int c = str(b, "Shengcheng_shijian").compareTo(str(a, "Shengcheng_shijian"));
					return c != 0 ? c : b.get("uid").getAsInt() - a.get("uid").getAsInt();
				}
			});
			JsonArray arr = new JsonArray();
			for (JsonObject o : list) arr.add(o);
			return answer(true, "", arr.toString());
		}
		case "dingdan_yonghu_quxiao": {
			user = checkUser(p, "yonghu_uid");
			String reason = need(p, "zhuangtai_neirong");
			order = findOrder(need(p, "dingdan_uid"));
			if (order == null || order.get("yonghu_uid").getAsInt() != user.get("UID").getAsInt()) throw new Fail("订单不存在");
			String st = str(order, "zhuangtai");
			if ("3".equals(st) || "4".equals(st) || "5".equals(st)) throw new Fail("订单状态不可取消");
			order.addProperty("zhuangtai", "4");
			order.addProperty("zhuangtai_neirong", reason);
			save();
			return answer(true, "订单已取消", one(order));
		}
		case "dingdan_hetong": {
			order = findOrder(need(p, "uid"));
			String token = need(p, "token");
			if (order == null) throw new Fail("订单不存在");
			if (!token.equals(str(tokens(), String.valueOf(order.get("yonghu_uid").getAsInt())))) throw new Fail("登录已失效");
			double jine;
			try {
				jine = Double.parseDouble(need(p, "jine"));
			} catch (NumberFormatException e) {
				throw new Fail("金额格式错误");
			}
			JsonObject hetong = new JsonObject();
			for (String key : new String[] { "ygdanwei", "ygxingming", "ygdianhua" }) {
				hetong.addProperty(key, p.containsKey(key) ? p.get(key) : "");
			}
			order.addProperty("jine", jine);
			order.addProperty("hetong", hetong.toString());
			save();
			return answer(true, "提交成功", one(order));
		}
		case "youhuiquan_chaxun": {
			int uid = checkUser(p, "yonghu_uid").get("UID").getAsInt();
			JsonArray arr = new JsonArray();
			for (JsonElement e : mData.getAsJsonArray("coupons")) {
				JsonElement owner = e.getAsJsonObject().get("yonghu_uid");
				if (owner != null && owner.getAsInt() == uid) arr.add(e);
			}
			return answer(true, "", arr.toString());
		}
		case "jifen": {
			user = checkUser(p, "yonghu_uid");
			JsonObject o = new JsonObject();
			o.add("jifen", user.has("jifen") ? user.get("jifen") : new JsonPrimitive(0));
			return answer(true, "", o.toString());
		}
		default:
			return null;
		}
	}

	// ---- helpers ----

	/** The user named by p[uidKey] whose kept token is p["token"]. */
	private JsonObject checkUser(Map<String, String> p, String uidKey) throws Fail {
		String uid = need(p, uidKey);
		String token = need(p, "token");
		JsonObject user = null;
		for (JsonElement e : mData.getAsJsonArray("users")) {
			if (String.valueOf(e.getAsJsonObject().get("UID").getAsInt()).equals(uid)) user = e.getAsJsonObject();
		}
		if (user == null) throw new Fail("用户不存在");
		if (!token.equals(str(tokens(), uid))) throw new Fail("登录已失效");
		return user;
	}

	private static JsonObject answer(boolean success, String msg, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("msg", msg);
		o.addProperty("Content", content);
		return o;
	}

	private static String need(Map<String, String> p, String key) throws Fail {
		String v = p.get(key);
		if (isEmpty(v)) throw new Fail("缺少参数");
		return v;
	}

	private void checkCode(String phone, String code) throws Fail {
		if (!code.equals(str(codes(), phone))) throw new Fail("验证码错误");
	}

	private JsonObject findUser(String phone) {
		for (JsonElement e : mData.getAsJsonArray("users")) {
			if (phone.equals(str(e.getAsJsonObject(), "xingming"))) return e.getAsJsonObject();
		}
		return null;
	}

	private JsonObject findOrder(String uid) {
		for (JsonElement e : mData.getAsJsonArray("orders")) {
			if (String.valueOf(e.getAsJsonObject().get("uid").getAsInt()).equals(uid)) return e.getAsJsonObject();
		}
		return null;
	}

	private int nextId(String list, String field) {
		int max = 0;
		for (JsonElement e : mData.getAsJsonArray(list)) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
		return max + 1;
	}

	private JsonObject codes() { return mData.getAsJsonObject("codes"); }

	private JsonObject tokens() { return mData.getAsJsonObject("tokens"); }

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

	private static String one(JsonObject o) {
		JsonArray arr = new JsonArray();
		arr.add(o);
		return arr.toString();
	}

	private static void setNumber(JsonObject o, String key, String value) {
		try {
			o.addProperty(key, Double.parseDouble(value));
		} catch (Exception e) {
			// absent or not a number: keep the old value
		}
	}

	private static String now(String format) { return new SimpleDateFormat(format).format(new Date()); }

	private static String md5(String s) throws Exception {
		return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	/** Stores a base64 JPEG as upload/<name>.jpg and answers that relative path. */
	private String savePicture(String name, String base64) throws Exception {
		byte[] data;
		try {
			// a '+' sent unencoded in a form arrives as ' '; the MIME decoder skips line breaks
			data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			throw new Fail("图片格式错误");
		}
		if (data.length == 0) throw new Fail("图片格式错误");
		mUploadDir.mkdirs();
		Files.write(new File(mUploadDir, name + ".jpg").toPath(), data);
		return "upload/" + name + ".jpg";
	}

	private void save() throws IOException {
		File dir = mDataFile.getParentFile();
		if (dir != null) dir.mkdirs();
		String text = new GsonBuilder().setPrettyPrinting().create().toJson(mData);
		Files.write(mDataFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Text fields of a form-url-encoded or multipart/form-data body. */
	private static Map<String, String> parse(String type, byte[] body) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			int i = type.indexOf("boundary=");
			String boundary = "--" + type.substring(i + 9).split(";")[0].replace("\"", "").trim();
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) continue;
				Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
				if (!m.find()) continue;
				String value = part.substring(head + 4);
				if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
				p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				} catch (IllegalArgumentException e) {
					throw new Fail("参数错误");
				}
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
