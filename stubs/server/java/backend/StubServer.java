// 后台服务替身：应用真正的后台服务器无法获得，测试时由本类在本机提供同样的接口
// （注册、登录、游客登录、用户信息、反馈、公共数据、订单、题库下载），每个应答都是 {code, msg, success, data}
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    // 用户（password 不下发）
    static class User {
        String id, token, phone = "", vipDueDateStr = "", typeCode = "";
        boolean isVip;
        transient String password;
    }

    // 订单
    static class Order {
        String orderNo, orderName, orderDesc, price, vipId;
        int vipMonth, orderType, payStatus;
    }

    private final Path base = Paths.get(System.getProperty("basedir", "."));
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject common;
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byUdid = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private byte[] bank;
    private long nextId = 10001;

    private StubServer(int port) throws IOException {
        common = JsonParser.parseString(Files.readString(base.resolve("stubs/server/common.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** 在本机端口启动（0 表示任选空闲端口） */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** 已收到的反馈 */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** 开通会员（代替真实支付），按最长的会员选项计算到期日 */
    public synchronized void grantVip(String phone) {
        User u = byPhone.get(phone);
        if (u == null) throw new IllegalArgumentException("用户不存在: " + phone);
        JsonArray vips = common.getAsJsonArray("vips");
        JsonObject vip = vips.get(vips.size() - 1).getAsJsonObject();
        u.isVip = true;
        u.typeCode = vip.get("vipId").getAsString();
        u.vipDueDateStr = LocalDate.now().plusMonths(vip.get("vipMonth").getAsInt()).toString();
    }

    /** 用应用自带的题库脚本生成新题库 zzghs.zip（内含 zzghs.db），并在公共数据里发布其下载地址 */
    public synchronized void publishBank(String updateTime, String updateContent) throws Exception {
        Path db = Files.createTempDirectory("bank").resolve("zzghs.db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement()) {
            st.execute("PRAGMA journal_mode=OFF");
            st.execute("PRAGMA synchronous=OFF");
            for (String line : Files.readAllLines(base.resolve("src/main/assets/zzghs.sql"))) {
                if (!line.isBlank() && !line.startsWith("--")) st.execute(line);
            }
            PreparedStatement ps = c.prepareStatement("UPDATE app_version SET update_time = ?");
            ps.setString(1, updateTime);
            ps.executeUpdate();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("zzghs.db"));
            Files.copy(db, zip);
            zip.closeEntry();
        }
        Files.delete(db);
        Files.delete(db.getParent());
        bank = out.toByteArray();
        common.addProperty("updateTime", updateTime);
        common.addProperty("updateContent", updateContent);
        common.addProperty("dbAddress", "http://127.0.0.1:" + server.getAddress().getPort() + "/bank/zzghs.zip");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/bank/zzghs.zip") && bank != null) {
            send(ex, bank, "application/zip");
            return;
        }
        Map<String, String> p = params(ex);
        User user = byToken.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        Object res;
        switch (path) {
            case "/user/register": res = register(p); break;
            case "/user/login": res = login(p); break;
            case "/user/loginByVisitor": res = visitor(p); break;
            case "/user/findById": res = user == null ? fail(401, "登录已失效，请重新登录") : ok(user); break;
            case "/user/feedback": res = feedback(p); break;
            case "/common/getCommonData":
                res = "zzghs".equals(p.get("appCode")) ? ok(common) : fail(400, "未知的应用"); break;
            case "/order/createOrder": res = createOrder(user, p); break;
            case "/order/payOrder": res = payOrder(p); break;
            default: res = fail(404, "接口不存在");
        }
        send(ex, gson.toJson(res).getBytes(UTF_8), "application/json;charset=utf-8");
    }

    private Object register(Map<String, String> p) {
        String phone = p.getOrDefault("userName", ""), password = p.getOrDefault("password", "");
        if (!phone.matches("\\d{11}")) return fail(400, "请输入正确的手机号");
        if (password.length() < 6 || password.length() > 18) return fail(400, "请输入6-18位的密码");
        if (byPhone.containsKey(phone)) return fail(400, "该手机号已注册");
        User u = newUser();
        u.phone = phone;
        u.password = password;
        byPhone.put(phone, u);
        return ok(u);
    }

    private Object login(Map<String, String> p) {
        User u = byPhone.get(p.get("userName"));
        if (u == null) return fail(400, "该手机号未注册");
        if (!u.password.equals(p.get("password"))) return fail(400, "密码错误");
        return ok(u);
    }

    private Object visitor(Map<String, String> p) {
        String udid = p.get("udid");
        if (udid == null || udid.isEmpty()) return fail(400, "缺少设备标识");
        return ok(byUdid.computeIfAbsent(udid, k -> newUser()));
    }

    private Object feedback(Map<String, String> p) {
        if (p.getOrDefault("content", "").isBlank()) return fail(400, "反馈内容不能为空");
        feedbacks.add(p);
        return ok(null);
    }

    private Object createOrder(User user, Map<String, String> p) {
        if (user == null || user.phone.isEmpty()) return fail(401, "请先登录");
        for (JsonElement e : common.getAsJsonArray("vips")) {
            JsonObject vip = e.getAsJsonObject();
            if (!vip.get("vipId").getAsString().equals(p.get("vipId"))) continue;
            Order o = new Order();
            o.orderNo = "ZZ" + System.currentTimeMillis() + orders.size();
            o.vipId = p.get("vipId");
            o.vipMonth = vip.get("vipMonth").getAsInt();
            o.price = vip.get("vipPrice").getAsString();
            o.orderName = p.getOrDefault("orderName", o.vipMonth + "个月会员");
            o.orderDesc = p.getOrDefault("orderDesc", "");
            o.orderType = Integer.parseInt(p.getOrDefault("orderType", "2"));
            orders.put(o.orderNo, o);
            return ok(o);
        }
        return fail(400, "会员选项不存在");
    }

    // 支付的替身：没有真实支付渠道，订单始终未支付
    private Object payOrder(Map<String, String> p) {
        Order o = orders.get(p.get("orderNo"));
        return o == null ? fail(404, "订单不存在") : bean(200, "支付未完成", true, o);
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u;
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                String[] a = kv.split("=", 2);
                p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (!body.isBlank()) p.putAll(gson.<Map<String, String>>fromJson(body, new TypeToken<Map<String, String>>() {}.getType()));
        return p;
    }

    private static Object ok(Object data) {
        return bean(200, "成功", true, data);
    }

    private static Object fail(int code, String msg) {
        return bean(code, msg, false, null);
    }

    private static Object bean(int code, String msg, boolean success, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("success", success);
        m.put("data", data);
        return m;
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
