/*
 * Stand-in for the app's back end, which can't be had: the encrypted sso/json, sso/point and
 * online/services requests of cn.com.wo.http, the point shop's plain JSON GETs under /points/, the
 * user-info save (sj007, a multipart form), the hot-word list (/gen_json) and the pages and files
 * whose addresses it hands out (mail inbox, club pages, head pictures, the update APK, and a plain
 * placeholder PNG of one colour, taken from the name, for each /pic/ address).
 * A small HTTP server on 127.0.0.1 at a free port. For the encrypted requests it takes "param" (hex
 * AES of the request JSON, as BaseHttp and DataWLL send it), decrypts it with whichever of the
 * given keys fits, computes the reply from the request and the state it keeps (users, tokens,
 * SMS codes sent, sign-ins, points, usage, messages, mails, favourites, news, ads, entries,
 * versions, feedback, install reports, registered devices, cloud storage) and sends it back encrypted with the same key as
 * {"data":"HEX"}. Errors carry the codes that the app's ErrorMessages knows. Tests point
 * AppConfig.serverUrl at url().
 */
package cn.com.wo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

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
        String sex = "3";
        String birthday = "";
        byte[] head;
        boolean headShown;
        String plan = "";
        int planMegabytes;
        /** id, type, title, content, url, time, status ("0" unread, "1" read); oldest first. */
        final List<String[]> messages = new ArrayList<String[]>();
        /** subject, read ("0"/"1"). */
        final List<String[]> mails = new ArrayList<String[]>();
        /** fvrId, ttl, bst, src, picUrl, lnk, addDtTm. */
        final List<String[]> favourites = new ArrayList<String[]>();
        /** Cloud storage: address, total bytes, free bytes; null if the user has none. */
        String[] storage;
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
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private final List<String[]> ads = new ArrayList<String[]>();
    private final List<String[]> entries = new ArrayList<String[]>();
    private final List<String[]> channels = new ArrayList<String[]>();
    /** id, channel, title, source, time; oldest first. */
    private final List<String[]> news = new ArrayList<String[]>();
    private final List<String[]> activities = new ArrayList<String[]>();
    /** The device registrations (ol023) by push id: the request's fields, the last one counting. */
    private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
    /** The names of the pictures handed out (/pic/NAME.png). */
    private final Set<String> pictures = new HashSet<String>();
    private final Random random = new Random();
    private int nextId = 1;
    private String newestVersion = "1.0.0001";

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

    /** Sets the newest version name that the update checks (ol020, ol012) offer. */
    public synchronized void setNewestVersion(String versionName) {
        newestVersion = versionName;
    }

    /** The last SMS code sent (sj003) to a number, as the user reads it; null if none is pending. */
    public synchronized String codeSentTo(String number) {
        return codes.get(number);
    }

    /** Adds an ad (ol008) at a position ("1" home, "2" news list). */
    public synchronized void addAd(String pos, String name, String link) {
        ads.add(new String[] { String.valueOf(nextId++), pos, name, link });
    }

    /** Adds an entry of the home screen (ol014) at a position ("1" top, "2" bottom pages). */
    public synchronized void addEntry(String pos, String name, String androidPackage, String link) {
        entries.add(new String[] { String.valueOf(nextId++), pos, name, androidPackage, link });
    }

    /** Adds a news channel (ol009). */
    public synchronized void addChannel(String id, String name) {
        channels.add(new String[] { id, name });
    }

    /** Publishes a news item in a channel (ol015); the newest titles are the hot words. */
    public synchronized void addNews(String channel, String title, String source) {
        news.add(new String[] { String.valueOf(nextId++), channel, title, source, stamp() });
    }

    /** Adds a recommended activity (ol007). */
    public synchronized void addActivity(String name, String content, String region) {
        activities.add(new String[] { String.valueOf(nextId++), name, content, region });
    }

    /** Sets a number's data plan (name, MB a month) for the usage query (ol010). */
    public synchronized void setPlan(String number, String name, int megabytes) {
        User user = users.get(number);
        user.plan = name;
        user.planMegabytes = megabytes;
    }

    /** Sends a user a message (sj015). */
    public synchronized void addMessage(String number, String title, String content) {
        String id = String.valueOf(nextId++);
        users.get(number).messages.add(new String[] { id, "1", title, content, url() + "/msg/" + id, stamp(), "0" });
    }

    /** Delivers a mail to a user's inbox (ol024, ol026). */
    public synchronized void addMail(String number, String subject) {
        users.get(number).mails.add(new String[] { subject, "0" });
    }

    /** The titles of a user's favourites (sj004), oldest first. */
    public synchronized List<String> favouritesOf(String number) {
        List<String> titles = new ArrayList<String>();
        for (String[] f : users.get(number).favourites) {
            titles.add(f[1]);
        }
        return titles;
    }

    /** A user's sex code ("1", "2", "3") and birthday (yyyyMMdd) as saved (sj007). */
    public synchronized String[] infoOf(String number) {
        User user = users.get(number);
        return new String[] { user.sex, user.birthday };
    }

    /** Adds a data package to the shop's list (id, name, price, flow). */
    public synchronized void addFlowPackage(String id, String name, String price, String flow) {
        flowPackages.add(new String[] { id, name, price, flow });
    }

    /** Adds a product to the point shop's hot list. */
    public synchronized void addProduct(int id, String title, int point) throws JSONException {
        products.add(new JSONObject().put("id", id).put("stock", 10).put("point", point).put("price", point / 100)
                .put("on_sale", 1).put("desc", title).put("title", title).put("logo", pictureUrl("p" + id)));
    }

    /** Gives a user cloud storage (ol043): its address, total and free space in bytes. */
    public synchronized void setStorage(String number, String address, long total, long free) {
        users.get(number).storage = new String[] { address, String.valueOf(total), String.valueOf(free) };
    }

    /** The device registered (ol023) under a push id, as the request gave it; null if none. */
    public synchronized JSONObject deviceOf(String pushId) {
        return devices.get(pushId);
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
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("/points/")) {
            // the point shop's plain JSON GETs; a name it doesn't know is an error
            try {
                JSONObject reply = points(path.substring("/points/".length()), query);
                status = reply == null ? 404 : 200;
                body = (reply == null ? "{\"error\":\"unknown name\"}" : reply.toString()).getBytes("UTF-8");
            } catch (JSONException e) {
                status = 500;
                body = String.valueOf(e).getBytes("UTF-8");
            }
        } else if (path.equals("/gen_json")) {
            // no news yet, no hot words to rank
            JSONObject words = hotWords();
            status = words == null ? 404 : 200;
            body = (words == null ? "{\"error\":\"no hot words\"}" : words.toString()).getBytes("UTF-8");
        } else if (path.endsWith("/sj007")) {
            body = saveInfo(exchange).toString().getBytes("UTF-8");
        } else if (path.startsWith("/apk/") || path.startsWith("/head/") || path.startsWith("/mail/")
                || path.startsWith("/club/") || path.startsWith("/pic/")) {
            // the files and pages whose addresses the replies hand out
            body = file(path, query);
            status = body == null ? 404 : 200;
            body = body == null ? "not found".getBytes("UTF-8") : body;
            type = path.startsWith("/apk/") ? "application/vnd.android.package-archive"
                    : path.startsWith("/head/") ? "image/jpeg" : path.startsWith("/pic/") ? "image/png" : "text/html; charset=UTF-8";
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
        exchange.getResponseHeaders().set("Content-Type", type);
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
        if ("sj003".equals(service)) {
            // sends a six-digit code by SMS; the last one sent to a number is the one that counts
            if (number.length() != 11) {
                return error(reply, "MSSOZ001E", "手机号码格式不正确");
            }
            codes.put(number, String.format("%06d", random.nextInt(1000000)));
            return ok(reply, "验证码已发送");
        } else if ("sj012".equals(service)) {
            // checks the code sent to the number
            if (!req.optString("rndCode").equals(codes.get(number))) {
                return error(reply, "MSMS0004E", "验证码错误");
            }
            return ok(reply, "验证成功");
        } else if ("sj009".equals(service)) {
            // registration
            if (number.length() != 11) {
                return error(reply, "MSSOZ001E", "手机号码格式不正确");
            }
            if (user != null) {
                return error(reply, "MSJ00901E", "该号码已注册");
            }
            codes.remove(number);
            addUser(number, req.optString("pwd"));
            return ok(reply, "注册成功");
        } else if ("sj010".equals(service)) {
            // password reset: a new password, sent to the number by SMS
            if (user == null) {
                return error(reply, "MSSOZ014E", "手机号尚未注册");
            }
            codes.remove(number);
            user.password = String.format("%06d", random.nextInt(1000000));
            sms.put(number, "您的新密码是" + user.password);
            return ok(reply, "新密码已通过短信发送");
        } else if ("sj013".equals(service)) {
            // login by password, by a token of this number or by the SMS code sent to it
            String code = req.optString("chkCode");
            boolean byPassword = user != null && req.optString("pwd").length() > 0 && req.optString("pwd").equals(user.password);
            boolean byToken = user != null && number.equals(tokens.get(req.optString(req.has("tak") ? "tak" : "tkn")));
            boolean byCode = user != null && code.length() > 0 && code.equals(codes.get(number));
            if (!byPassword && !byToken && !byCode) {
                reply.put("tkn", "");
                reply.put("status", "0");
                if (user == null) {
                    return error(reply, "MSSOZ014E", "手机号尚未注册");
                }
                return code.length() > 0 ? error(reply, "MSMS0004E", "验证码错误") : error(reply, "MSJ01302E", "用户名或密码错误");
            }
            if (byCode) {
                codes.remove(number);
            }
            String newToken = UUID.randomUUID().toString().replace("-", "");
            tokens.put(newToken, number);
            reply.put("tkn", newToken);
            reply.put("status", "1");
            return ok(reply, "登录成功");
        } else if ("sj011".equals(service)) {
            // password change
            if (user == null || !user.password.equals(req.optString("pwdOld"))) {
                return error(reply, "MSJ01101E", "原密码错误");
            }
            if (user.password.equals(req.optString("pwdNew"))) {
                return error(reply, "MSJ01102E", "新密码不能和旧密码相同");
            }
            user.password = req.optString("pwdNew");
            return ok(reply, "密码修改成功");
        } else if ("sj008".equals(service)) {
            // user info: sex as text, birthday, head picture address
            if (user == null) {
                return error(reply, "MSSOZ014E", "手机号尚未注册");
            }
            String[] sexes = { "", "男", "女", "" };
            reply.put("usrInf", new JSONObject().put("mblNum", number).put("sex", sexes[Integer.parseInt(user.sex)])
                    .put("bthDt", user.birthday).put("picPth", user.headShown ? url() + "/head/" + number + ".jpg" : ""));
            return ok(reply, "查询成功");
        } else if ("uploadhead".equals(service)) {
            // makes the picture of the last save (sj007) the user's head picture
            if (user == null || !number.equals(tokens.get(token))) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            if (user.head == null) {
                return error(reply, "MSSOZ001E", "没有上传的头像");
            }
            user.headShown = true;
            return ok(reply, url() + "/head/" + number + ".jpg");
        } else if ("sj004".equals(service) || "sj005".equals(service) || "sj006".equals(service)) {
            // favourites: list, add, delete (ids separated by commas)
            if (user == null) {
                return error(reply, "MSSOZ014E", "手机号尚未注册");
            }
            if ("sj005".equals(service)) {
                user.favourites.add(new String[] { String.valueOf(nextId++), req.optString("ttl"), req.optString("bst"),
                        req.optString("src"), req.optString("picUrl"), req.optString("lnk"), stamp() });
                return ok(reply, "收藏成功");
            }
            List<String> ids = java.util.Arrays.asList(req.optString("ids").split(","));
            JSONArray list = new JSONArray();
            for (java.util.Iterator<String[]> it = user.favourites.iterator(); it.hasNext();) {
                String[] f = it.next();
                if ("sj006".equals(service) && ids.contains(f[0])) {
                    it.remove();
                } else {
                    list.put(new JSONObject().put("fvrId", f[0]).put("ttl", f[1]).put("bst", f[2]).put("src", f[3])
                            .put("picUrl", f[4]).put("lnk", f[5]).put("addDtTm", f[6]).put("mblNum", number));
                }
            }
            reply.put("fvrInf", list);
            return ok(reply, "sj006".equals(service) ? "删除成功" : "查询成功");
        } else if ("ol008".equals(service)) {
            // the ads of the asked position
            JSONArray list = new JSONArray();
            for (String[] a : ads) {
                if (a[1].equals(req.optString("adPos"))) {
                    list.put(new JSONObject().put("adId", a[0]).put("adPos", a[1]).put("adNm", a[2]).put("adCon", a[2]).put("lnk", a[3])
                            .put("bgnDtTm", stamp()).put("endDtTm", "20991231235959")
                            .put("adPicInf", picture("ad" + a[0])));
                }
            }
            reply.put("adInf", list);
            return ok(reply, "查询成功");
        } else if ("ol014".equals(service)) {
            JSONArray list = new JSONArray();
            for (String[] e : entries) {
                list.put(new JSONObject().put("basId", e[0]).put("pos", e[1]).put("basNm", e[2]).put("androidPackage", e[3])
                        .put("lnk", e[4]).put("picInf", new JSONArray().put(picture("entry" + e[0]))));
            }
            reply.put("baseOperationInf", list);
            return ok(reply, "查询成功");
        } else if ("ol010".equals(service)) {
            // this month's data usage of the number against its plan
            if (user == null) {
                return error(reply, "MSSOZ014E", "手机号尚未注册");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String first = today.substring(0, 6) + "01";
            float used = 0;
            Map<String, String> days = usage.get(number);
            if (days != null) {
                for (Map.Entry<String, String> day : days.entrySet()) {
                    if (day.getKey().compareTo(first) >= 0 && day.getKey().compareTo(today) <= 0) {
                        used += Float.parseFloat(day.getValue());
                    }
                }
            }
            reply.put("flowInf", new JSONObject().put("productName", user.plan).put("totalFlow", String.valueOf(user.planMegabytes))
                    .put("usedFlow", String.valueOf(used)).put("tel", number).put("detailStartDate", first)
                    .put("detailEndDate", today).put("netType", "3G"));
            return ok(reply, "查询成功");
        } else if ("ol009".equals(service)) {
            JSONArray list = new JSONArray();
            for (String[] c : channels) {
                list.put(new JSONObject().put("channelID", c[0]).put("channelName", c[1]));
            }
            reply.put("channel", list);
            return ok(reply, "查询成功");
        } else if ("ol015".equals(service)) {
            // mode "2": the newest items of the channel; mode "1": the items older than newsID
            int count = Integer.parseInt(req.optString("count", "10"));
            long before = "1".equals(req.optString("mode")) ? Long.parseLong(req.optString("newsID", "0")) : Long.MAX_VALUE;
            JSONArray list = new JSONArray();
            for (int i = news.size() - 1; i >= 0 && list.length() < count; i--) {
                String[] n = news.get(i);
                if (n[1].equals(req.optString("channelID")) && Long.parseLong(n[0]) < before) {
                    list.put(new JSONObject().put("nwsID", n[0]).put("ttl", n[2]).put("nwsSrc", n[3]).put("trcPblDtTm", n[4])
                            .put("lnk", url() + "/news/" + n[0]).put("picInf", new JSONArray()));
                }
            }
            reply.put("newsInf", list);
            return ok(reply, "查询成功");
        } else if ("ol007".equals(service)) {
            JSONArray list = new JSONArray();
            for (String[] a : activities) {
                list.put(new JSONObject().put("actID", a[0]).put("actNm", a[1]).put("actCon", a[2]).put("actRgn", a[3])
                        .put("cmt", "").put("bgnDtTm", stamp()).put("endDtTm", "20991231235959").put("pblDtTm", stamp())
                        .put("lnk", url() + "/act/" + a[0]).put("actPic2Inf", picture("act" + a[0])));
            }
            reply.put("actInf", list);
            return ok(reply, "查询成功");
        } else if ("sj015".equals(service) || "sj018".equals(service)) {
            // messages, newest first, older than msgID when it is given; they are read once listed
            if (user == null || ("sj015".equals(service) && !number.equals(tokens.get(token)))) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            int unread = 0;
            int count = Integer.parseInt(req.optString("cnt", "10"));
            String before = req.optString("msgID");
            JSONArray list = new JSONArray();
            for (int i = user.messages.size() - 1; i >= 0; i--) {
                String[] m = user.messages.get(i);
                unread += "0".equals(m[6]) ? 1 : 0;
                if ("sj015".equals(service) && list.length() < count
                        && (before.length() == 0 || Long.parseLong(m[0]) < Long.parseLong(before))) {
                    list.put(new JSONObject().put("id", m[0]).put("type", m[1]).put("title", m[2]).put("content", m[3])
                            .put("url", m[4]).put("time", m[5]).put("status", m[6]));
                    m[6] = "1";
                }
            }
            reply.put("msgInf", list).put("count", String.valueOf(unread));
            return ok(reply, "查询成功");
        } else if ("ol024".equals(service)) {
            if (user == null || !number.equals(tokens.get(token))) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            int unread = 0;
            for (String[] m : user.mails) {
                unread += "0".equals(m[1]) ? 1 : 0;
            }
            reply.put("unreadCount", String.valueOf(unread));
            return ok(reply, "查询成功");
        } else if ("club".equals(service)) {
            // the club page of the type: 0 exchange, 1 shop, 2 lottery, 3 orders, 4 business halls
            String[] pages = { "exchange", "shop", "lottery", "orders", "halls" };
            if (user == null || !number.equals(tokens.get(token))) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            if (!req.optString("type").matches("[0-4]")) {
                return error(reply, "MSSOZ001E", "未知的页面");
            }
            reply.put("url", url() + "/club/" + pages[Integer.parseInt(req.optString("type"))] + "?tkn=" + token);
            return ok(reply, "查询成功");
        } else if ("sign".equals(service)) {
            if (user == null) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (today.equals(user.signedDay)) {
                return error(reply, "MSSOZ001E", "今天已经签到");
            }
            user.signedDay = today;
            user.points += 1;
            user.history.add(new String[] { "签到", "1" });
            reply.put("point", "1");
            return ok(reply, "签到成功");
        } else if ("signquery".equals(service)) {
            if (user == null) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            reply.put("signStatus", today.equals(user.signedDay) ? "1" : "0");
            return ok(reply, "查询成功");
        } else if ("query".equals(service)) {
            if (user == null) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            reply.put("total", String.valueOf(user.points));
            return ok(reply, "查询成功");
        } else if ("remain".equals(service)) {
            if (user == null) {
                return error(reply, "MSJ01301E", "请先登录");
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
                return error(reply, "MSSOZ001E", "反馈内容不能为空");
            }
            feedback.add(content);
            return ok(reply, "感谢您的反馈");
        } else if ("ol031".equals(service)) {
            // weather: three days computed from the region name
            String region = req.optString("rgnNm");
            if (region.length() == 0) {
                return error(reply, "MSSOZ001E", "缺少城市");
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
                return error(reply, "MSJ01301E", "请先登录");
            }
            reply.put("inBoxUrl", url() + "/mail/inbox?tkn=" + token);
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
            reply.put("verInf", version());
            return ok(reply, "上报成功");
        } else if ("ol019".equals(service)) {
            JSONArray list = new JSONArray();
            for (String[] p : flowPackages) {
                list.put(new JSONObject().put("productID", p[0]).put("productName", p[1]).put("price", p[2])
                        .put("picUrl", pictureUrl(p[0])).put("flowValue", p[3]).put("detailUrl", url() + "/flow/" + p[0]));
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
        } else if ("ol023".equals(service)) {
            // registers the device for push under its push id, for the number it now serves ("" before a login)
            if (req.optString("jgRegId").length() == 0) {
                return error(reply, "MSSOZ001E", "缺少推送标识");
            }
            if (number.length() > 0 && user == null) {
                return error(reply, "MSSOZ014E", "手机号尚未注册");
            }
            devices.put(req.optString("jgRegId"), req);
            return ok(reply, "注册成功");
        } else if ("ol043".equals(service)) {
            // the user's cloud storage: address, total, free and used bytes
            if (user == null || !number.equals(tokens.get(token))) {
                return error(reply, "MSJ01301E", "请先登录");
            }
            if (user.storage == null) {
                return error(reply, "MSSOZ017E", "未开通云盘");
            }
            long used = Long.parseLong(user.storage[1]) - Long.parseLong(user.storage[2]);
            reply.put("url", user.storage[0]).put("total", user.storage[1]).put("freeSpace", user.storage[2])
                    .put("usedSpace", String.valueOf(used));
            return ok(reply, "查询成功");
        } else if ("ol020".equals(service)) {
            // the newest version the stand-in holds
            reply.put("verInf", version());
            return ok(reply, newestVersion.equals(req.optString("appVer")) ? "已是最新版本" : "发现新版本");
        }
        return error(reply, "MSSOZ012E", "unknown service " + service);
    }

    private JSONObject version() throws JSONException {
        return new JSONObject().put("verNm", newestVersion).put("dwnUrl", url() + "/apk/wo-" + newestVersion + ".apk");
    }

    private JSONObject picture(String name) throws JSONException {
        return new JSONObject().put("path", pictureUrl(name)).put("MD5", Integer.toHexString(name.hashCode()));
    }

    /** The address of a picture it hands out, which it then serves. */
    private synchronized String pictureUrl(String name) {
        pictures.add(name);
        return url() + "/pic/" + name + ".png";
    }

    /** A plain placeholder: a 16x16 PNG of one colour, taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, name.hashCode() & 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The point shop: hot products, and the click-an-ad task (3 a day, 5 points each); null for a name it doesn't know. */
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
        return null;
    }

    /** The hot words: the newest news titles, ranked from "1" ("0" is the list's own heading). */
    private synchronized JSONObject hotWords() {
        if (news.isEmpty()) {
            return null;
        }
        try {
            JSONObject data = new JSONObject().put("0", new JSONObject().put("word", "实时热点"));
            for (int i = news.size() - 1, rank = 1; i >= 0 && rank <= 10; i--, rank++) {
                data.put(String.valueOf(rank), new JSONObject().put("word", news.get(i)[2]));
            }
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user-info save (sj007): a multipart form of mblNum, sex, bthDt and an optional picture "upload". */
    private JSONObject saveInfo(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> form = new HashMap<String, byte[]>();
        int b = contentType.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
            for (String part : text.split("--" + contentType.substring(b + 9).replace("\"", ""))) {
                int blank = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (blank > 0 && name > 0 && name < blank && part.endsWith("\r\n")) {
                    form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                            part.substring(blank + 4, part.length() - 2).getBytes("ISO-8859-1"));
                }
            }
        }
        synchronized (this) {
            try {
                User user = users.get(form.containsKey("mblNum") ? new String(form.get("mblNum"), "UTF-8") : "");
                String sex = form.containsKey("sex") ? new String(form.get("sex"), "UTF-8") : "";
                String birthday = form.containsKey("bthDt") ? new String(form.get("bthDt"), "UTF-8") : "";
                if (user == null) {
                    return error(new JSONObject(), "MSSOZ014E", "手机号尚未注册");
                }
                if (!sex.matches("[123]") || !birthday.matches("\\d{8}")) {
                    return error(new JSONObject(), "MSSOZ001E", "输入内容不正确");
                }
                user.sex = sex;
                user.birthday = birthday;
                if (form.containsKey("upload")) {
                    user.head = form.get("upload");
                }
                return ok(new JSONObject(), "保存成功");
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    /** The APK of the newest version, a head picture, a placeholder picture, a user's inbox or club page; null if there is none. */
    private synchronized byte[] file(String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/pic/")) {
            String name = path.substring(5, path.length() - (path.endsWith(".png") ? 4 : 0));
            return path.endsWith(".png") && pictures.contains(name) ? png(name) : null;
        }
        if (path.equals("/apk/wo-" + newestVersion + ".apk")) {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(apk);
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(newestVersion.getBytes("UTF-8"));
            zip.close();
            return apk.toByteArray();
        }
        if (path.startsWith("/head/")) {
            User user = users.get(path.substring(6).replace(".jpg", ""));
            return user == null || !user.headShown ? null : user.head;
        }
        User user = users.get(tokens.get(query.get("tkn")));
        if (user == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.equals("/mail/inbox")) {
            // opening the inbox reads the mails
            for (String[] m : user.mails) {
                html.append("<p>").append(m[0]).append("0".equals(m[1]) ? " (未读)" : "").append("</p>");
                m[1] = "1";
            }
        } else if (path.startsWith("/club/")) {
            html.append("<h1>").append(path.substring(6)).append("</h1><p>积分: ").append(user.points).append("</p>");
            for (JSONObject p : products) {
                html.append("<p>").append(p.optString("title")).append(": ").append(p.optInt("point"))
                        .append(user.points >= p.optInt("point") ? " 可兑换" : "").append("</p>");
            }
        } else {
            return null;
        }
        return html.append("</body></html>").toString().getBytes("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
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
