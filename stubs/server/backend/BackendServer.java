// Stand-in for the app's backend (HTTP/JSON + SOAP), for tests and local runs; state in memory, loaded from stubs/seed.json.
// Serves /connectorV/restful/<path> on 127.0.0.1 (port from -Dinspection.host, default 18880) with replies
// {"reqType","msg","obj","pageIndex","pageTotal"}, fileUploadController/show for stored images, and SOAP 1.1 at the
// base path. Spec: survey/server.md. To add an endpoint: write one handler method and add one line to ROUTES.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

	static final String BASE = "/connectorV/restful";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Robolectric may load this class once per sandbox: the JVM-wide instance leaves its reset action here. */
	private static final String SHARED_KEY = "backend.BackendServer.reset";
	private static final String OFFLINE_KEY = "backend.BackendServer.offline";

	/** 路由表：路径 → 处理方法 */
	private static final Map<String, Function<Params, Reply>> ROUTES = new LinkedHashMap<>();
	static {
		ROUTES.put("user/login", BackendServer::login);
		ROUTES.put("user/forgetPwd", BackendServer::forgetPwd);
		ROUTES.put("user/savePassword", BackendServer::savePassword);
		ROUTES.put("person/getUserListByName", BackendServer::userListByName);
		ROUTES.put("river/findRiverByUserId", BackendServer::riversOfUser);
		ROUTES.put("event/getEventType", p -> list(table("eventTypes")));
		ROUTES.put("event/getEventClass", p -> list(table("eventTypes")));
		ROUTES.put("event/getEventFrom", p -> list(table("eventFroms")));
		ROUTES.put("event/getEventStatus", p -> list(table("eventStatuses")));
		ROUTES.put("ad/getAll", p -> list(table("ads").stream()
				.filter(ad -> p.str("ad_position") == null || p.str("ad_position").equals(ad.get("ad_position").getAsString())).toList()));
		// each area of the app has its endpoints in a class of its own
		HomeApi.routes(ROUTES);
		PatrolApi.routes(ROUTES);
		EventApi.routes(ROUTES);
		InfoApi.routes(ROUTES);
		NewsApi.routes(ROUTES);
	}

	private static BackendServer running;
	static volatile Db db;
	private final HttpServer http;

	private BackendServer(HttpServer http) {
		this.http = http;
	}

	/** Starts the server once per JVM; later calls return the running one and reload nothing. */
	public static synchronized BackendServer start() {
		if (running != null) return running;
		if (System.getProperties().get(SHARED_KEY) != null) return running = new BackendServer(null);
		try {
			load();
			String host = System.getProperty("inspection.host", "127.0.0.1:18880");
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(host.substring(host.lastIndexOf(':') + 1))), 0);
			http.createContext(BASE, BackendServer::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			System.getProperties().put(SHARED_KEY, (Runnable) BackendServer::load);
			return running = new BackendServer(http);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	/** Resets the state to the seed, with the network on. */
	public static synchronized void reset() {
		offline(false);
		Runnable shared = (Runnable) System.getProperties().get(SHARED_KEY);
		if (shared != null) shared.run();
		else load();
	}

	/** Off: no request reaches the stand-in (each gets 503), as when the device has no network; JVM-wide. */
	public static void offline(boolean off) {
		System.setProperty(OFFLINE_KEY, String.valueOf(off));
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend stand-in on " + running.http.getAddress() + BASE + "/");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- state

	/** seed.json 的顶层键（用户、河流、占位图）；各业务的数据表在 stubs/seed/*.json，见 table() */
	static class Db {
		Map<String, String> placeholderImages = new LinkedHashMap<>();
		List<User> users = new ArrayList<>();
		List<JsonObject> rivers = new ArrayList<>();
		transient Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
		transient Integer lastLoginUserId;
		transient Map<String, byte[]> files = new ConcurrentHashMap<>();
		transient int seq;
	}

	/**
	 * A table of records (JSON objects keyed like the app's entities): every stubs/seed/*.json file is an object of
	 * table name → array, and arrays of the same name are joined. Shared tables: "events" (TaskDivisionEntity keys plus
	 * reporterId, pendingHandlers and actors (user ids), logs ([{operateType, operateDetail}])), "tasks"
	 * (MoveCheckEntity keys plus events), "ads", "eventTypes", "eventFroms", "eventStatuses".
	 */
	static List<JsonObject> table(String name) {
		return db.tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** A new id: prefix + sequence number. */
	static String nextId(String prefix) {
		return prefix + (++db.seq);
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** Stores an uploaded base64 photo; returns its fileId for fileUploadController/show. */
	static String storeFile(String base64) {
		String id = nextId("file");
		db.files.put(id, java.util.Base64.getMimeDecoder().decode(base64));
		return id;
	}

	static class User {
		int id;
		String loginname, phone, password, userName, sex, image, post, level, userTypeId, riverSegmentName;
		/** the river segments the user is chief of, or patrols */
		List<String> chiefSegments = new ArrayList<>(), patrolSegments = new ArrayList<>();

		/** UserEntity JSON (never the password) */
		JsonObject toJson() {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("userName", userName);
			o.addProperty("username", userName);
			o.addProperty("phone", phone);
			o.addProperty("image", image);
			o.addProperty("post", post);
			o.addProperty("level", level);
			o.addProperty("userTypeId", userTypeId);
			o.addProperty("riverSegmentName", riverSegmentName);
			o.addProperty("sex", sex);
			return o;
		}
	}

	private static synchronized void load() {
		try {
			String seed = Files.readString(Path.of(System.getProperty("inspection.seed", "stubs/seed.json")), UTF_8);
			Db d = GSON.fromJson(seed, Db.class);
			for (Map.Entry<String, String> e : d.placeholderImages.entrySet()) d.files.put(e.getKey(), png(e.getValue()));
			try (java.util.stream.Stream<Path> files = Files.list(Path.of("stubs/seed"))) {
				for (Path f : files.sorted().toList()) {
					for (Map.Entry<String, JsonElement> t : JsonParser.parseString(Files.readString(f, UTF_8)).getAsJsonObject().entrySet()) {
						List<JsonObject> rows = d.tables.computeIfAbsent(t.getKey(), k -> new ArrayList<>());
						t.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject()));
					}
				}
			}
			db = d;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the seed data", e);
		}
	}

	/** 生成一张纯色 PNG 作为占位图 */
	static byte[] png(String colour) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.decode(colour).getRGB();
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static User user(Predicate<User> p) {
		return db.users.stream().filter(p).findFirst().orElse(null);
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- handlers (server.md §3)

	static Reply login(Params p) {
		String name = p.str("loginname");
		User u = user(x -> name != null && (name.equals(x.loginname) || name.equals(x.phone)));
		if (u == null) return fail(4, "用户不存在");
		if (!u.password.equalsIgnoreCase(String.valueOf(p.str("password")))) return fail(1, "密码错误");
		db.lastLoginUserId = u.id;
		return ok("登录成功", u.toJson());
	}

	static Reply forgetPwd(Params p) {
		User u = user(x -> x.phone != null && x.phone.equals(p.str("phone")));
		if (u == null) return fail(1, "该手机号未注册");
		u.password = md5("123456");
		return ok("密码已重置为123456，请登录后修改", null);
	}

	static Reply savePassword(Params p) {
		User u = user(x -> Objects.equals(x.id, p.integer("id")));
		if (u == null) return fail(1, "用户不存在");
		if (!u.password.equalsIgnoreCase(String.valueOf(p.str("oldPassword")))) return fail(1, "原密码错误");
		if (p.str("newPassword") == null) return fail(1, "新密码不能为空");
		u.password = p.str("newPassword").toLowerCase();
		return ok("密码修改成功", null);
	}

	/** 按姓名查人：姓名包含 username 的用户和通讯录联系人（stubs/seed/info.json 的 contacts） */
	static Reply userListByName(Params p) {
		String name = Objects.toString(p.str("username"), "");
		List<JsonElement> found = new ArrayList<>();
		for (User u : db.users) if (u.userName.contains(name)) found.add(u.toJson());
		for (JsonObject c : table("contacts")) if (c.get("userName").getAsString().contains(name)) found.add(c);
		return page(found, p);
	}

	/** 巡河人员/河长的河道及其河段；没有分配时返回全部 */
	static Reply riversOfUser(Params p) {
		User u = user(x -> Objects.equals(x.id, p.integer("userId")));
		List<String> mine = new ArrayList<>();
		if (u != null) {
			mine.addAll(u.chiefSegments);
			mine.addAll(u.patrolSegments);
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject river : db.rivers) {
			JsonObject r = river.deepCopy();
			JsonArray segments = new JsonArray();
			for (JsonElement seg : river.getAsJsonArray("riverSegment"))
				if (mine.isEmpty() || mine.contains(seg.getAsJsonObject().get("riversegmentId").getAsString())) segments.add(seg);
			r.add("riverSegment", segments);
			if (segments.size() > 0) found.add(r);
		}
		return list(found);
	}

	// ---------------------------------------------------------------- parameters and replies

	/** 一次请求的参数：GET query、表单和 JSON 对象合并在一起 */
	static class Params {
		final JsonObject map = new JsonObject();

		/** Text value; missing, JSON null, "" and "null" all mean "not given". */
		String str(String key) {
			JsonElement e = map.get(key);
			if (e == null || e.isJsonNull()) return null;
			String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
			return s.isEmpty() || s.equals("null") ? null : s;
		}

		Integer integer(String key) {
			try {
				String s = str(key);
				return s == null ? null : (int) Double.parseDouble(s.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}

		int integer(String key, int def) {
			Integer i = integer(key);
			return i == null ? def : i;
		}

		void addForm(String text) {
			if (text == null || text.isBlank()) return;
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) map.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}
	}

	/** 回复：reqType 0 成功，1 失败并提示 msg */
	static class Reply {
		int reqType, pageIndex, pageTotal;
		String msg;
		JsonElement obj;
	}

	static Reply ok(String msg, JsonElement obj) {
		Reply r = new Reply();
		r.msg = msg;
		r.obj = obj;
		return r;
	}

	static Reply fail(int code, String msg) {
		Reply r = ok(msg, null);
		r.reqType = code;
		return r;
	}

	/** 不分页的列表 */
	static Reply list(List<? extends JsonElement> all) {
		return page(all, 1, Math.max(all.size(), 1));
	}

	/** 分页列表：pageIndex 从 1 开始，pageSize 默认 10，pageTotal = ceil(total / pageSize) */
	static Reply page(List<? extends JsonElement> all, Params p) {
		return page(all, p.integer("pageIndex", 1), p.integer("pageSize", 10));
	}

	static Reply page(List<? extends JsonElement> all, int pageIndex, int pageSize) {
		pageSize = Math.max(pageSize, 1);
		JsonArray arr = new JsonArray();
		int from = Math.max(pageIndex - 1, 0) * pageSize;
		for (int i = from; i < Math.min(from + pageSize, all.size()); i++) arr.add(all.get(i));
		Reply r = ok("查询成功", arr);
		r.pageIndex = pageIndex;
		r.pageTotal = (all.size() + pageSize - 1) / pageSize;
		return r;
	}

	static Reply call(String path, Params p) {
		Function<Params, Reply> handler = ROUTES.get(path);
		if (handler == null) return fail(1, "未知接口：" + path);
		synchronized (BackendServer.class) {
			return handler.apply(p);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			if (Boolean.getBoolean(OFFLINE_KEY)) {
				send(ex, 503, "text/plain", new byte[0]);
				return;
			}
			String path = ex.getRequestURI().getRawPath().substring(BASE.length()).replaceAll("/+", "/").replaceAll("^/|/$", "");
			String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).strip();
			if (path.isEmpty() && body.startsWith("<")) {
				send(ex, 200, "text/xml;charset=utf-8", soap(body).getBytes(UTF_8));
				return;
			}
			Params p = new Params();
			Reply r;
			try {
				String query = ex.getRequestURI().getRawQuery();
				// raw UTF-8 bytes in the request line arrive as Latin-1 chars
				p.addForm(query == null ? null : new String(query.getBytes(ISO_8859_1), UTF_8));
				if (body.startsWith("{")) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.map.add(e.getKey(), e.getValue()));
				else p.addForm(body);
				if (path.equals("fileUploadController/show")) {
					showFile(ex, p.str("fileId"));
					return;
				}
				r = call(path, p);
			} catch (RuntimeException e) {
				r = fail(1, "请求处理出错：" + e);
			}
			send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(envelope(r)).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	static JsonObject envelope(Reply r) {
		JsonObject o = new JsonObject();
		o.addProperty("reqType", r.reqType);
		o.addProperty("msg", r.msg == null ? "" : r.msg);
		if (r.obj != null) o.add("obj", r.obj);
		o.addProperty("pageIndex", r.pageIndex);
		o.addProperty("pageTotal", r.pageTotal);
		return o;
	}

	private static void showFile(HttpExchange ex, String fileId) throws IOException {
		byte[] b = fileId == null ? null : db.files.get(fileId);
		if (b == null) send(ex, 404, "text/plain;charset=UTF-8", ("no file " + fileId).getBytes(UTF_8));
		else send(ex, 200, b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg", b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	// ---------------------------------------------------------------- SOAP 1.1 (server.md §7)

	/** Runs the REST handler named by the Body's first element and wraps its reply; never a Fault. */
	static String soap(String xml) {
		String method = "request";
		Reply r;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element env = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			Element call = children(child(env, "Body")).get(0);
			method = call.getLocalName();
			Params p = new Params();
			for (Element e : children(call)) {
				if (e.getLocalName().equals("modelJson")) {
					JsonElement j = JsonParser.parseString(e.getTextContent());
					if (j.isJsonObject()) j.getAsJsonObject().entrySet().forEach(en -> p.map.add(en.getKey(), en.getValue()));
					else p.map.add("modelJson", j);
				} else p.map.add(e.getLocalName(), new JsonPrimitive(e.getTextContent()));
			}
			String path = route(method);
			r = path == null ? fail(1, "未知方法") : call(path, p);
		} catch (Exception e) {
			r = fail(1, "无法处理的SOAP请求：" + e);
		}
		JsonObject j = new JsonObject();
		j.addProperty("result", r.reqType);
		j.addProperty("resultInfo", r.reqType == 0 && r.obj != null ? GSON.toJson(r.obj) : r.msg);
		j.addProperty("msg", r.msg);
		if (r.obj != null && r.obj.isJsonArray()) {
			j.addProperty("pageIndex", r.pageIndex);
			j.addProperty("pageSum", r.pageTotal);
		}
		String text = GSON.toJson(j).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ method + "Response><return>" + text + "</return></" + method + "Response></soap:Body></soap:Envelope>";
	}

	/** user_login → user/login; else a route whose last segment is the method name */
	static String route(String method) {
		String path = method.replace('_', '/');
		if (ROUTES.containsKey(path)) return path;
		return ROUTES.keySet().stream().filter(k -> k.endsWith("/" + method)).findFirst().orElse(null);
	}

	static List<Element> children(Node n) {
		List<Element> list = new ArrayList<>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) list.add((Element) c);
		return list;
	}

	static Element child(Node n, String localName) {
		return children(n).stream().filter(e -> e.getLocalName().equals(localName)).findFirst().orElseThrow();
	}
}
