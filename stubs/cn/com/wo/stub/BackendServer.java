/*
 * Stand-in for the app's back end, which can't be had: the encrypted sso/json, sso/point and
 * online/services requests of cn.com.wo.http, and the point shop's plain JSON GETs under /points/.
 * A small HTTP server on 127.0.0.1 at a free port. For the encrypted requests it takes "param" (hex
 * AES of the request JSON, as BaseHttp and DataWLL send it), decrypts it with whichever of the
 * given keys fits, computes the reply from the request and the state it keeps (users, tokens,
 * sign-ins, points, feedback, install reports, banners, packages) and sends it back encrypted with
 * the same key as {"data":"HEX"}. Tests point AppConfig.serverUrl at url().
 */
package cn.com.wo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    /** One account of the stand-in. */
    private static class User {
        String password;
        int points;
        String signedDay;
        final List<String[]> history = new ArrayList<String[]>();
    }

    private final String[] keys;
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final List<String[]> banners = new ArrayList<String[]>();
    private final List<String[]> flowPackages = new ArrayList<String[]>();
    private final List<String> installReports = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> products = new ArrayList<JSONObject>();
    private final Map<String, Integer> adTasksLeft = new HashMap<String, Integer>();
    private final Map<String, Integer> shopPoints = new HashMap<String, Integer>();
    private final Map<String, Map<String, String>> usage = new HashMap<String, Map<String, String>>();

    /** keys: the hex AES keys the app encrypts with (Constants.AES, AppConfig.signKey). */
    public BackendServer(String... keys) throws IOException {
        this.keys = keys;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** "http://127.0.0.1:port", for AppConfig.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds an account, as a registration would. */
    public synchronized void addUser(String number, String password) {
        User user = new User();
        user.password = password;
        users.put(number, user);
    }

    /** Adds a splash banner (picture address, page it opens). */
    public synchronized void addBanner(String picture, String link) {
        banners.add(new String[] { picture, link });
    }

    /** Adds a data package to the shop's list (id, name, price, flow). */
    public synchronized void addFlowPackage(String id, String name, String price, String flow) {
        flowPackages.add(new String[] { id, name, price, flow });
    }

    /** Adds a product to the point shop's hot list. */
    public synchronized void addProduct(int id, String title, int point) throws JSONException {
        products.add(new JSONObject().put("id", id).put("stock", 10).put("point", point).put("price", point / 100)
                .put("on_sale", 1).put("desc", title).put("title", title).put("logo", url() + "/pic/p" + id + ".png"));
    }

    /** Records a number's data usage (MB) on a day (yyyyMMdd). */
    public synchronized void addUsage(String number, String day, String megabytes) {
        Map<String, String> days = usage.get(number);
        if (days == null) {
            days = new java.util.TreeMap<String, String>();
            usage.put(number, days);
        }
        days.put(day, megabytes);
    }

    /** Points the point shop's tasks have given a user. */
    public synchronized int shopPointsOf(String user) {
        Integer p = shopPoints.get(user);
        return p == null ? 0 : p;
    }

    /** The IMEIs of the install reports received, in order. */
    public List<String> installReports() {
        return new ArrayList<String>(installReports);
    }

    public synchronized String passwordOf(String number) {
        User user = users.get(number);
        return user == null ? null : user.password;
    }

    public synchronized int pointsOf(String number) {
        User user = users.get(number);
        return user == null ? 0 : user.points;
    }

    public List<String> feedback() {
        return new ArrayList<String>(feedback);
    }

    /** The paths of the requests served so far, in order. */
    public List<String> paths() {
        return new ArrayList<String>(paths);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String param = query.get("param");
        byte[] body;
        int status = 200;
        if (path.startsWith("/points/")) {
            // the point shop's plain JSON GETs
            try {
                body = points(path.substring("/points/".length()), query).toString().getBytes("UTF-8");
            } catch (JSONException e) {
                status = 500;
                body = String.valueOf(e).getBytes("UTF-8");
            }
        } else if (param == null) {
            status = 400;
            body = "missing param".getBytes("UTF-8");
        } else {
            String key = null;
            JSONObject request = null;
            for (String k : keys) {
                try {
                    request = new JSONObject(decrypt(k, param));
                    key = k;
                    break;
                } catch (Exception e) {
                    request = null;
                }
            }
            if (request == null) {
                status = 400;
                body = "bad param".getBytes("UTF-8");
            } else {
                try {
                    JSONObject reply = answer(path.substring(path.lastIndexOf('/') + 1), request);
                    body = ("{\"data\":\"" + encrypt(key, reply.toString()) + "\"}").getBytes("UTF-8");
                } catch (Exception e) {
                    status = 500;
                    body = String.valueOf(e).getBytes("UTF-8");
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The reply of one service, from its name (the last path segment) and the request. */
    private synchronized JSONObject answer(String service, JSONObject req) throws JSONException {
        String number = req.optString("mblNum");
        String token = req.optString("tkn");
        if (number.length() == 0 && tokens.containsKey(token)) {
            number = tokens.get(token);
        }
        User user = users.get(number);
        JSONObject reply = new JSONObject();
        if ("sj009".equals(service)) {
            // registration
            if (number.length() != 11) {
                return error(reply, "1001", "手机号码格式不正确");
            }
            if (user != null) {
                return error(reply, "1002", "该号码已注册");
            }
            addUser(number, req.optString("pwd"));
            return ok(reply, "注册成功");
        } else if ("sj013".equals(service)) {
            // login by password or by a token of this number
            boolean byPassword = user != null && req.optString("pwd").length() > 0 && req.optString("pwd").equals(user.password);
            boolean byToken = user != null && number.equals(tokens.get(req.optString(req.has("tak") ? "tak" : "tkn")));
            if (!byPassword && !byToken) {
                reply.put("tkn", "");
                reply.put("status", "0");
                return error(reply, "2001", "用户名或密码错误");
            }
            String newToken = UUID.randomUUID().toString().replace("-", "");
            tokens.put(newToken, number);
            reply.put("tkn", newToken);
            reply.put("status", "1");
            return ok(reply, "登录成功");
        } else if ("sj011".equals(service)) {
            // password change
            if (user == null || !user.password.equals(req.optString("pwdOld"))) {
                return error(reply, "3001", "原密码错误");
            }
            user.password = req.optString("pwdNew");
            return ok(reply, "密码修改成功");
        } else if ("sign".equals(service)) {
            if (user == null) {
                return error(reply, "4001", "请先登录");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (today.equals(user.signedDay)) {
                return error(reply, "4002", "今天已经签到");
            }
            user.signedDay = today;
            user.points += 1;
            user.history.add(new String[] { "签到", "1" });
            reply.put("point", "1");
            return ok(reply, "签到成功");
        } else if ("signquery".equals(service)) {
            if (user == null) {
                return error(reply, "4001", "请先登录");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            reply.put("signStatus", today.equals(user.signedDay) ? "1" : "0");
            return ok(reply, "查询成功");
        } else if ("query".equals(service)) {
            if (user == null) {
                return error(reply, "4001", "请先登录");
            }
            reply.put("total", String.valueOf(user.points));
            return ok(reply, "查询成功");
        } else if ("remain".equals(service)) {
            if (user == null) {
                return error(reply, "4001", "请先登录");
            }
            JSONArray points = new JSONArray();
            for (String[] h : user.history) {
                points.put(new JSONObject().put("name", h[0]).put("point", h[1]));
            }
            reply.put("points", points);
            return ok(reply, "查询成功");
        } else if ("ol016".equals(service)) {
            String content = req.optString("fdbCon");
            if (content.length() == 0) {
                return error(reply, "5001", "反馈内容不能为空");
            }
            feedback.add(content);
            return ok(reply, "感谢您的反馈");
        } else if ("ol031".equals(service)) {
            // weather: three days computed from the region name
            String region = req.optString("rgnNm");
            if (region.length() == 0) {
                return error(reply, "6001", "缺少城市");
            }
            String[] kinds = { "晴", "多云", "阴", "小雨" };
            JSONArray days = new JSONArray();
            int seed = Math.abs(region.hashCode());
            for (int i = 0; i < 3; i++) {
                int low = seed % 15 + i;
                days.put(new JSONObject().put("weather", kinds[(seed + i) % kinds.length])
                        .put("wind", "微风").put("lowTemp", low + "℃").put("highTemp", (low + 8) + "℃"));
            }
            reply.put("weatherInf", days);
            return ok(reply, "查询成功");
        } else if ("ol026".equals(service)) {
            if (user == null || !number.equals(tokens.get(token))) {
                return error(reply, "7001", "请先登录");
            }
            reply.put("inBoxUrl", url() + "/mail/inbox?mblNum=" + number);
            return ok(reply, "登录成功");
        } else if ("ol017".equals(service)) {
            // splash banners
            JSONArray list = new JSONArray();
            for (String[] b : banners) {
                list.put(new JSONObject().put("picMd5", Integer.toHexString(b[0].hashCode())).put("picLnk", b[0]).put("lnk", b[1]));
            }
            reply.put("blinkScreen", list);
            return ok(reply, "查询成功");
        } else if ("ol012".equals(service)) {
            // install report: stamps of now, and the version the device runs
            installReports.add(req.optString("imei"));
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            reply.put("actTmSmp", now).put("bsOptTmSmp", now).put("chnMd5", Integer.toHexString(req.optString("imei").hashCode()));
            reply.put("adTmSmp", new JSONObject().put("1", now).put("2", now));
            reply.put("verInf", new JSONObject().put("verNm", req.optString("appVer")).put("dwnUrl", url() + "/apk/wo.apk"));
            return ok(reply, "上报成功");
        } else if ("ol019".equals(service)) {
            JSONArray list = new JSONArray();
            for (String[] p : flowPackages) {
                list.put(new JSONObject().put("productID", p[0]).put("productName", p[1]).put("price", p[2])
                        .put("picUrl", url() + "/pic/" + p[0] + ".png").put("flowValue", p[3]).put("detailUrl", url() + "/flow/" + p[0]));
            }
            reply.put("lstFlowPackage", list);
            return ok(reply, "查询成功");
        } else if ("ol011".equals(service)) {
            // daily data usage of the number between bgnDt and endDt (yyyyMMdd), oldest first
            String from = req.optString("bgnDt");
            String to = req.optString("endDt");
            JSONArray list = new JSONArray();
            Map<String, String> days = usage.get(number);
            if (days != null) {
                for (Map.Entry<String, String> day : days.entrySet()) {
                    if (day.getKey().compareTo(from) >= 0 && day.getKey().compareTo(to) <= 0) {
                        list.put(new JSONObject().put("dt", day.getKey()).put("flw", day.getValue()));
                    }
                }
            }
            reply.put("lstFlowInf", list);
            return ok(reply, "查询成功");
        } else if ("ol020".equals(service)) {
            reply.put("verInf", new JSONObject().put("verNm", req.optString("appVer")).put("dwnUrl", url() + "/apk/wo.apk"));
            return ok(reply, "已是最新版本");
        }
        return error(reply, "9999", "unknown service " + service);
    }

    /** The point shop: hot products, and the click-an-ad task (3 a day, 5 points each). */
    private synchronized JSONObject points(String name, Map<String, String> query) throws JSONException {
        String user = query.get("user");
        JSONObject reply = new JSONObject();
        if ("hot_products".equals(name)) {
            JSONArray datas = new JSONArray();
            for (JSONObject p : products) {
                datas.put(p);
            }
            return reply.put("datas", datas);
        } else if ("task_click_ad".equals(name)) {
            Integer left = adTasksLeft.get(user);
            if (left == null) {
                left = 3;
            }
            boolean given = user != null && left > 0;
            if (given) {
                left--;
                adTasksLeft.put(user, left);
                shopPoints.put(user, shopPointsOf(user) + 5);
            }
            return reply.put("result", given ? "1" : "0").put("point", given ? "5" : "0").put("remain_times", String.valueOf(left))
                    .put("next_req_time", System.currentTimeMillis() + (left > 0 ? 60 * 1000L : 24 * 3600 * 1000L));
        }
        return reply.put("result", "0");
    }

    private static JSONObject ok(JSONObject reply, String text) throws JSONException {
        reply.put("msg", new JSONObject().put("errMsg", new JSONArray())
                .put("promptMsg", new JSONArray().put(new JSONObject().put("msgID", "0000").put("msgTxt", text))));
        return reply;
    }

    private static JSONObject error(JSONObject reply, String id, String text) throws JSONException {
        reply.put("msg", new JSONObject().put("errMsg", new JSONArray().put(new JSONObject().put("msgID", id).put("msgTxt", text)))
                .put("promptMsg", new JSONArray()));
        return reply;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static String decrypt(String key, String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fromHex(key), "AES"));
        return new String(cipher.doFinal(fromHex(hex)), "UTF-8");
    }

    private static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fromHex(key), "AES"));
        return toHex(cipher.doFinal(text.getBytes("UTF-8")));
    }
}
