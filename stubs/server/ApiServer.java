// Stand-in for the shop's API server (http://api.server.example/), which can't be had here.
// One POST a request (form fields action, request, param), answered from state kept in memory and
// seeded from seed.json beside this file; GET /files/... serves the files its answers link to.
// It listens on 127.0.0.1 only. Seed times are seconds relative to the server's start.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer implements HttpHandler {
    private static final File DIR = new File("stubs/server");

    private final HttpServer http;
    private final String base;
    private final JSONObject shop;
    private final JSONObject version;
    private final List<JSONObject> staff = new ArrayList<JSONObject>();
    private final List<JSONObject> notices = new ArrayList<JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    /** Registered devices: imei to push id. */
    public final Map<String, String> devices = new HashMap<String, String>();
    /** The shop's paid service: nothing runs until a test pays for it. */
    private int shopStatus = 2;
    private int remainHours = 0;

    private ApiServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(DIR, "seed.json").toPath()),
                StandardCharsets.UTF_8));
        long start = now();
        shop = seed.getJSONObject("shop");
        version = seed.getJSONObject("version");
        addAll(staff, seed.getJSONArray("staff"));
        addAll(notices, seed.getJSONArray("notices"));
        addAll(orders, seed.getJSONArray("orders"));
        for (JSONObject n : notices) {
            n.put("created", start + n.getLong("created"));
        }
        for (JSONObject o : orders) {
            for (String key : new String[] {"created", "qiang_time", "qiang_time_end", "grab_time", "deliver_time",
                    "deliver_end_time"}) {
                if (o.has(key)) {
                    o.put(key, start + o.getLong(key));
                }
            }
        }
        http.createContext("/", this);
        http.start();
    }

    /** Starts the server; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException, JSONException {
        return new ApiServer(port);
    }

    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Pays the shop's service for the given hours (test use only). */
    public synchronized void setShopPaid(int hours) {
        shopStatus = 1;
        remainHours = hours;
    }

    /** Publishes a new app version. */
    public synchronized void setVersion(String name, String log, int forceUpdate) throws JSONException {
        version.put("version", name).put("log", log).put("force_update", forceUpdate);
    }

    /** Adds a new order waiting to be grabbed until deadline seconds from now; returns it. */
    public synchronized JSONObject addOrder(int orderId, int deadline) throws JSONException {
        JSONObject o = new JSONObject(orders.get(0).toString());
        o.put("order_id", orderId).put("status", 0).put("created", now()).put("qiang_time", now())
                .put("qiang_time_end", now() + deadline).remove("staff_id");
        orders.add(o);
        return o;
    }

    /** Adds a notice; returns it. */
    public synchronized JSONObject addNotice(int noteId, String title) throws JSONException {
        JSONObject n = new JSONObject().put("note_id", noteId).put("title", title).put("page", "notice11.html")
                .put("created", now());
        notices.add(n);
        return n;
    }

    public synchronized JSONObject order(int orderId) {
        for (JSONObject o : orders) {
            if (o.optInt("order_id") == orderId) {
                return o;
            }
        }
        return null;
    }

    /** The shop's record, as seeded. */
    public synchronized JSONObject shop() {
        return shop;
    }

    public synchronized JSONObject staff(String phone) {
        for (JSONObject s : staff) {
            if (s.optString("phone").equals(phone)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                // Image URLs may carry a size suffix such as "_116x116.jpg"; the file itself is served.
                String name = path.substring("/files/".length()).replaceAll("_\\d+x\\d+\\.jpg$", "");
                File file = new File(new File(DIR, "files"), name);
                if (name.contains("/") || !file.isFile()) {
                    send(exchange, 404, new byte[0], "text/plain");
                    return;
                }
                body = Files.readAllBytes(file.toPath());
                type = name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = answer(form.get("action"), form.get("request"), new JSONObject(form.get("param")))
                        .toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, body, type);
    }

    private synchronized JSONObject answer(String action, String request, JSONObject p) throws JSONException {
        JSONObject me = sessions.get(request);
        if ("login_staff".equals(action)) {
            JSONObject s = staff(p.optString("phone"));
            if (s == null || !s.optString("password").equals(p.optString("password"))) {
                return error(1101, "账号或密码错误");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, s);
            return ok().put("user_id", s.getInt("user_id")).put("session", session)
                    .put("allow_orders_push", s.getInt("allow_orders_push"))
                    .put("shop_info", new JSONObject().put("shop_id", shop.getInt("shop_id"))
                            .put("shop_name", shop.getString("shop_name")).put("shop_pic_url", file(shop.getString("shop_pic"))));
        } else if ("version".equals(action)) {
            return ok().put("version", version.getString("version")).put("log", version.getString("log"))
                    .put("url", file(version.getString("file"))).put("force_update", version.getInt("force_update"))
                    .put("repeat_remind_time", version.getInt("repeat_remind_time"));
        } else if ("apns".equals(action)) {
            // A registration without a push id keeps the one the bind stored.
            String pushId = p.optString("baidu_id");
            devices.put(p.optString("imei"), pushId.isEmpty() ? devices.getOrDefault(p.optString("imei"), "") : pushId);
            return ok();
        } else if (me == null) {
            return error(-2, "未登录或登录已失效");
        }
        int uid = me.getInt("user_id");
        if ("logout".equals(action)) {
            sessions.remove(request);
            return ok();
        } else if ("allow_orders_push".equals(action)) {
            me.put("allow_orders_push", p.getInt("allow"));
            return ok();
        } else if ("change_password".equals(action)) {
            if (!me.getString("password").equals(p.optString("old_password"))) {
                return error(1110, "原密码错误");
            }
            me.put("password", p.getString("new_password"));
            return ok();
        } else if ("check_shop_status".equals(action)) {
            // Status 0: not paid and no WeChat account bound.
            int status = shopStatus == 1 || shop.getInt("wechat_bound") == 1 ? shopStatus : 0;
            return ok().put("version", shop.getInt("version")).put("status", status).put("remain_hours", remainHours)
                    .put("remain_days", remainHours / 24).put("show_remind", shop.getInt("show_remind"))
                    .put("qrcode_link", file(shop.getString("qrcode_page")));
        } else if ("get_new_orders".equals(action)) {
            JSONArray list = new JSONArray();
            StringBuilder available = new StringBuilder();
            // Orders created since last_time, whoever holds them now; the ids still waiting and in time.
            for (JSONObject o : orders) {
                if (o.getInt("status") == 0 && o.getLong("qiang_time_end") > now()) {
                    available.append(available.length() == 0 ? "" : ",").append(o.getInt("order_id"));
                }
                if (o.getLong("created") >= p.optLong("last_time")) {
                    list.put(view(o));
                }
            }
            return ok().put("current_time", now()).put("last_time", now()).put("available_orders", available)
                    .put("orders", list);
        } else if ("get_order_detail".equals(action)) {
            JSONObject o = order(p.optInt("order_id"));
            return o == null ? error(1001, "订单不存在") : view(o).put("return", 0).put("current_time", now());
        } else if ("get_orders_grab".equals(action) || "get_orders_history".equals(action)) {
            boolean history = "get_orders_history".equals(action);
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject o : orders) {
                int status = o.getInt("status");
                if (o.optInt("staff_id") == uid && (history ? status == 3 || status == 5 || status == 6 : status == 1 || status == 2)) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> Long.compare(b.optLong("grab_time"), a.optLong("grab_time")));
            // Size 0 asks for all of them.
            int size = p.optInt("size");
            int from = size == 0 ? 0 : p.optInt("current") * size;
            int to = size == 0 ? mine.size() : Math.min(mine.size(), from + size);
            JSONArray list = new JSONArray();
            for (int i = from; i < to; i++) {
                list.put(view(mine.get(i)));
            }
            return ok().put("orders", list);
        } else if ("update_order".equals(action)) {
            return updateOrder(me, order(p.optInt("order_id")), p.optInt("status"));
        } else if ("report".equals(action)) {
            JSONObject o = order(p.optInt("order_id"));
            if (o == null || o.optInt("staff_id") != uid || o.optInt("has_report") == 1) {
                return error(1001, "不能举报该订单");
            }
            o.put("has_report", 1).put("report_reason", p.optString("reason"))
                    .put("report_detail", p.optString("reason_detail"));
            return ok();
        } else if ("verify_phone_number".equals(action)) {
            JSONObject o = order(p.optInt("order_id"));
            if (o == null) {
                return error(1001, "订单不存在");
            }
            o.put("phone_checked", p.optInt("checked"));
            return ok();
        } else if ("get_notification".equals(action)) {
            JSONArray items = new JSONArray();
            for (JSONObject n : notices) {
                if (n.getInt("note_id") > p.optInt("note_id")) {
                    items.put(new JSONObject().put("note_id", n.getInt("note_id")).put("title", n.getString("title"))
                            .put("link", n.getString("page").isEmpty() ? "" : file(n.getString("page"))).put("created", n.getLong("created")));
                }
            }
            return ok().put("items", items);
        }
        return error(1002, "unknown action " + action);
    }

    /** Grab (1), start delivery (2) and delivered (6), each allowed from the status before it. */
    private JSONObject updateOrder(JSONObject me, JSONObject o, int status) throws JSONException {
        int uid = me.getInt("user_id");
        if (o == null) {
            return error(1001, "订单不存在");
        }
        if (status == 1) {
            if (o.getInt("status") != 0) {
                return error(o.optInt("staff_id") == uid ? 1003 : 1302, "订单已被抢");
            }
            if (o.getLong("qiang_time_end") <= now()) {
                return error(1301, "订单已过期");
            }
            if (me.getInt("allow_orders_push") == 0) {
                return error(1305, "您已关闭接单，请先打开接单开关");
            }
            o.put("status", 1).put("staff_id", uid).put("grab_time", now());
            return ok();
        }
        int from = status == 2 ? 1 : status == 6 ? 2 : -1;
        if (o.optInt("staff_id") != uid || o.getInt("status") != from) {
            return error(1003, "订单状态不符");
        }
        o.put("status", status).put(status == 2 ? "deliver_time" : "deliver_end_time", now());
        return ok();
    }

    /** The order as the app reads it, with file names turned into this server's URLs. */
    private JSONObject view(JSONObject o) throws JSONException {
        JSONObject v = new JSONObject(o.toString());
        v.put("sound_url", o.getString("sound").isEmpty() ? "" : file(o.getString("sound")));
        JSONArray items = v.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("pic_url", file(items.getJSONObject(i).getString("pic")));
        }
        return v;
    }

    private String file(String name) {
        return base + "files/" + name;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("return", 0);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("return", code).put("msg", msg);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
