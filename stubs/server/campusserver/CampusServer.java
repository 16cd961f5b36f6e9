// 校园服务器的替身（a stand-in for the campus server）：JDK 的 HttpServer 加 gson，
// 数据取自 stubs/server/data.json，用户的注册、订单、已读标记只保存在运行期间的内存里。
// 两种地址都能用："/?m=Home&c=Api&a=get_list" 和 "/Home/Api/student_login"；GET 查询串和 POST 表单都收，UTF-8。
// 回复 {"code":0,"msg":"","list":[...],"base":{"pages":n}}，code 不为 0 时表示拒绝，msg 是原因。
package campusserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CampusServer {
	private static final String[] ZHUCE_ZIDUAN = { "student_name", "phone", "student_id", "person_id", "year",
			"department", "class", "userid", "password" };

	private final HttpServer server;
	private final JsonObject data;
	private final Map<String, Map<String, String>> students = new LinkedHashMap<>(); // 以学号为键
	private final List<JsonObject> orders = new ArrayList<>();
	private final Set<String> yidu = new HashSet<>(); // marknum|表|id：已读
	private int orderSeq;

	private CampusServer(int port) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("students")) {
			Map<String, String> s = new HashMap<>();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				s.put(f.getKey(), f.getValue().getAsString());
			}
			students.put(s.get("student_id"), s);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** 启动替身，port 为 0 时任选空闲端口，只绑定 127.0.0.1。 */
	public static CampusServer start(int port) throws IOException {
		return new CampusServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 测试用：按学号读取保存的学生信息，没有时为 null。 */
	public synchronized Map<String, String> student(String studentId) {
		return students.get(studentId);
	}

	public static void main(String[] args) throws IOException {
		CampusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("校园服务器替身运行于 http://127.0.0.1:" + s.port() + "/");
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/pic/")) { // 自己提供的占位图片
				send(ex, 200, "image/png", picture(path.substring(5).replace(".png", "")));
				return;
			}
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String a = path.startsWith("/Home/Api/") ? path.substring(10) : p.getOrDefault("a", "");
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			JsonObject reply = answer(a, p, base);
			send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String a, Map<String, String> p, String base) {
		switch (a) {
		case "get_pic": {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("pics")) {
				JsonObject o = new JsonObject();
				o.addProperty("id", e.getAsJsonObject().get("id").getAsString());
				o.addProperty("imgurl", base + "pic/" + e.getAsJsonObject().get("id").getAsString() + ".png");
				list.add(o);
			}
			return ok(list, 1);
		}
		case "student_login": {
			Map<String, String> s = students.get(p.get("student_id"));
			if (s == null || !s.get("password").equals(p.get("password"))) {
				return fail("学号或密码错误");
			}
			return ok(one("id", s.get("uid")), 1);
		}
		case "get_year":
		case "get_department":
		case "get_class": {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray(a.substring(4))) {
				list.add(one("v", e.getAsString()).get(0));
			}
			return ok(list, 1);
		}
		case "register": {
			Map<String, String> s = new HashMap<>();
			for (String k : ZHUCE_ZIDUAN) {
				if (p.getOrDefault(k, "").trim().isEmpty()) {
					return fail("请填写完整的注册信息");
				}
				s.put(k, p.get(k));
			}
			if (students.containsKey(s.get("student_id"))) {
				return fail("该学号已注册");
			}
			s.put("uid", String.valueOf(students.size() + 1));
			students.put(s.get("student_id"), s);
			return ok(one("uid", s.get("uid")), 1);
		}
		case "get_list": {
			String table = p.getOrDefault("table_name", "");
			if (!table.matches("n1|n2|c|w")) {
				return fail("没有该栏目");
			}
			JsonArray rows = new JsonArray();
			JsonArray all = data.getAsJsonArray(table);
			for (int i = 0; i < all.size(); i++) {
				JsonObject o = all.get(i).getAsJsonObject().deepCopy();
				o.remove("content");
				o.addProperty("id", String.valueOf(i + 1));
				o.addProperty("thumb", base + "pic/" + (i % data.getAsJsonArray("pics").size() + 1) + ".png");
				o.addProperty("statue", yidu.contains(p.get("marknum") + "|" + table + "|" + (i + 1)) ? "1" : "0");
				rows.add(o);
			}
			return page(rows, p, true);
		}
		case "get_content": {
			String table = p.getOrDefault("table_name", "");
			JsonArray all = table.matches("n1|n2|c|w") ? data.getAsJsonArray(table) : new JsonArray();
			int id = number(p.get("id"), 0);
			if (id < 1 || id > all.size()) {
				return fail("内容不存在");
			}
			yidu.add(p.get("marknum") + "|" + table + "|" + id);
			JsonObject row = all.get(id - 1).getAsJsonObject();
			JsonArray list = one("title", row.get("title").getAsString());
			list.get(0).getAsJsonObject().addProperty("content", row.get("content").getAsString().replace("{base}", base));
			return ok(list, 1);
		}
		case "get_guide_content":
			return ok(one("content", data.get("guide").getAsString().replace("{base}", base)), 1);
		case "get_payment_info": {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("payment")) {
				if (e.getAsJsonObject().get("payment_type").getAsString().equals(p.get("payment_type"))) {
					list.add(e);
				}
			}
			return list.size() == 0 ? fail("没有充值选项") : ok(list, 1);
		}
		case "order_confirm": {
			JsonObject option = null;
			for (JsonElement e : data.getAsJsonArray("payment")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(p.get("payment_id"))) {
					option = e.getAsJsonObject();
				}
			}
			String price = p.getOrDefault("payment_price", "").trim(); // 预设或自填的金额，为空时取选项的金额
			if (option == null && price.isEmpty()) {
				return fail("充值选项不存在");
			}
			if (!uidKnown(p.get("uid"))) {
				return fail("用户不存在");
			}
			long now = System.currentTimeMillis() / 1000;
			JsonObject order = new JsonObject();
			order.addProperty("orderid", now + String.format("%04d", ++orderSeq));
			order.addProperty("payment_type", option != null ? option.get("payment_type").getAsString() : "1"); // 只有手机充值可自填金额
			order.addProperty("payment_num", p.getOrDefault("payment_num", ""));
			order.addProperty("money", price.isEmpty() ? option.get("money").getAsString() : price);
			order.addProperty("addtime", now);
			order.addProperty("is_send", "1");
			order.addProperty("uid", p.get("uid"));
			orders.add(order);
			JsonArray list = new JsonArray();
			list.add(order);
			return ok(list, 1);
		}
		case "get_payment_order_list": {
			JsonArray rows = new JsonArray();
			for (int i = orders.size() - 1; i >= 0; i--) { // 最新的在前
				if (orders.get(i).get("uid").getAsString().equals(p.get("uid"))) {
					rows.add(orders.get(i));
				}
			}
			return rows.size() == 0 ? fail("暂无缴费记录") : page(rows, p, false);
		}
		default:
			return fail("没有该接口");
		}
	}

	private boolean uidKnown(String uid) {
		for (Map<String, String> s : students.values()) {
			if (s.get("uid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	// 按 page、page_count 分页；itemPages 时每一项带上总页数 pages
	private JsonObject page(JsonArray rows, Map<String, String> p, boolean itemPages) {
		int count = Math.max(1, number(p.get("page_count"), 10));
		int page = Math.max(1, number(p.get("page"), 1));
		int pages = (rows.size() + count - 1) / count;
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
			JsonObject o = rows.get(i).getAsJsonObject();
			if (itemPages) {
				o.addProperty("pages", String.valueOf(pages));
			}
			list.add(o);
		}
		return list.size() == 0 ? fail("没有更多数据了") : ok(list, pages);
	}

	private static JsonArray one(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		JsonArray list = new JsonArray();
		list.add(o);
		return list;
	}

	private static JsonObject ok(JsonArray list, int pages) {
		JsonObject reply = fail("");
		reply.addProperty("code", 0);
		reply.add("list", list);
		JsonObject b = new JsonObject();
		b.addProperty("pages", pages);
		reply.add("base", b);
		return reply;
	}

	private static JsonObject fail(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 1);
		reply.addProperty("msg", msg);
		return reply;
	}

	private static int number(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static void parse(String query, Map<String, String> p) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	// 纯色占位图，颜色取自数据文件
	private byte[] picture(String id) throws IOException {
		Color color = Color.GRAY;
		for (JsonElement e : data.getAsJsonArray("pics")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				color = Color.decode(e.getAsJsonObject().get("color").getAsString());
			}
		}
		BufferedImage img = new BufferedImage(320, 144, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 320, 144);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
