/*
 * Stand-in for the guard SDK's server, which can't be had: the SDK posts every guard request, the
 * cloud's and the family guard's, to one address (HttpClient2.init(url())). A plain Java HTTP server
 * on 127.0.0.1 at a free port. It reads the form field "jsonString" (the SDK's envelope
 * {"messageHeader": {..., "uuid": code}, "messageBody": [...]}) and answers
 * {"code": c, "message": .., "messageBody": [...]} computed from the request and what it has seen:
 * - sign-in (15): a phone (or, for the device's registration, an IMEI) signs in; none is code 400;
 * - number reports (701): each number is counted under its type; a report without a number is 400;
 * - the call check (3): each number reported as a fraud call comes back with its report count and
 *   the "pushPhoneList" of the connected members the signed-in user (heartPhone) lets warn;
 * - the report types (703): the catalogue it keeps (addReportType), by order; none is an empty list;
 * - the URL check (705): an address listed as risky (addRiskyUrl: a host, or a host and path, with
 *   or without its scheme) comes back with status 1 and its type, detail and description; any
 *   other address with status 0; a check without an address is 400;
 * - the cloud virus check (118): each asked fingerprint ("id") that is on its list of bad ones
 *   (addVirus) comes back with its name and "virusdes"; the others are left out;
 * - the virus-library check (200): the library it holds (libraryVersion, yyyyMMdd), when newer than
 *   the asked version (the date in milliseconds), with its file name, size and MD5; a "download"
 *   of that name gives the library, built from that version as the bundled one is made
 *   (VirusCheck.db: the version row and the empty tables), any other name HTTP 404;
 * - the family calls (6xx): who asked whom to connect, the answers, the permissions (each granted
 *   on the granter's side), the safe circles (fences), location requests and the reported
 *   locations; a reported location inside/outside a member's fence adds a fence-in/fence-out
 *   protect log for the member who set it;
 * - the pushes the family calls give rise to, kept per user until its family page asks for the
 *   ones it missed (631, each as {"content": push text}): a connect request (1) to the asked
 *   member, an answer (2) to the asker, a permission change (18, a notice) to the member it was
 *   granted to, and a reported location (16, its "address" as the text) to each member whose
 *   location request is pending;
 * - any other upload is kept and acknowledged with the number of records received.
 * Each envelope received is recorded for the tests.
 */
package com.soldabex.stub;

import static com.soldabex.safe.sdk.internal.HeartServerCodes.*;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GuardCloudServer {

    public static final int SIGN_IN = 15;
    public static final int CALL_CHECK = 3;
    public static final int REPORT_NUMBER = 701;
    public static final int REPORT_TYPES = 703;
    public static final int URL_CHECK = 705;
    /** Message code of the cloud virus check (the apps' fingerprints). */
    public static final int VIRUS_CHECK = 118;
    /** Message code of the virus-library version check. */
    public static final int VIRUS_DB_VERSION = 200;
    /** The report type of a fraud call (SpamType.spamTypeFraud). */
    static final int FRAUD = 1;

    /** The permissions by their index, from 1. */
    static final String[] PERMISSIONS = {"swindleWarn", "lookeNetworkContent", "networkController", "lookPlace",
            "lookFlow", "railCenter"};

    /** Message code of the missed-push list (FetchOmitPushRequest). */
    public static final int MISSED_PUSHES = 631;

    public static final int FENCE_IN = 11;
    public static final int FENCE_OUT = 12;

    /** One direction of a connection: owner asked (or was asked by) follow. */
    static final class Relation {
        String phone, followPhone, status = "0", group = "", label = "", role = "";
        long connectTime;
        final Map<String, Boolean> permissions = new LinkedHashMap<String, Boolean>();
        double fenceLat, fenceLng;
        int fenceRadius;
        boolean fenceSet, fenceEnabled, inFence;
        /** phone's network plan for followPhone, as last applied. */
        JSONObject plan;
    }

    private final Map<String, Relation> relations = new LinkedHashMap<String, Relation>();
    private final Set<String> users = new HashSet<String>();
    private final Map<String, double[]> locations = new LinkedHashMap<String, double[]>();
    private final Map<String, List<JSONObject>> logs = new LinkedHashMap<String, List<JSONObject>>();
    private final Map<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
    /** Reports received: number to type to count. */
    private final Map<String, Map<Integer, Integer>> reports = new HashMap<String, Map<Integer, Integer>>();
    /** The report types it offers: nameId, name and order each. */
    private final List<JSONObject> reportTypes = new ArrayList<JSONObject>();
    /** The risky addresses it knows, each with its type, detail and description. */
    private final Map<String, JSONObject> riskyUrls = new LinkedHashMap<String, JSONObject>();
    /** Pushes not yet fetched, by user; location requests pending, by the asked member. */
    private final Map<String, List<JSONObject>> pushes = new HashMap<String, List<JSONObject>>();
    private final Map<String, Set<String>> locationAsks = new HashMap<String, Set<String>>();
    private int pushCount;
    /** Other uploads kept, by message code. */
    private final Map<Integer, List<Object>> uploads = new HashMap<Integer, List<Object>>();
    /** Bad fingerprints (MD5, lower case) it knows: name and description each. */
    private final Map<String, String[]> viruses = new HashMap<String, String[]>();
    /** The virus library this cloud holds: its date, yyyyMMdd; the library last built, and its version. */
    public volatile String libraryVersion = "20250101";
    private byte[] library;
    private String libraryBuilt;

    private final HttpServer server;
    /** Envelopes received, oldest first. */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

    public GuardCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public GuardCloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/CommGuardSDK/Cloud/getResult";
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            if (form.containsKey("download")) {
                answer = form.get("download").equals("vcdb-" + libraryVersion) ? library() : null;
                type = "application/octet-stream";
            } else {
                JSONObject envelope = new JSONObject(form.get("jsonString") == null ? "{}" : form.get("jsonString"));
                requests.add(envelope);
                answer = answer(envelope).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer = ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static JSONObject first(JSONObject request) {
        JSONArray body = request.optJSONArray("messageBody");
        JSONObject item = body == null ? null : body.optJSONObject(0);
        return item == null ? new JSONObject() : item;
    }

    private static JSONObject reply(int code, JSONArray body) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("messageBody", body == null ? new JSONArray() : body);
        return o;
    }

    private static JSONObject result(boolean ok) throws JSONException {
        return reply(200, new JSONArray().put(new JSONObject().put("result", ok)));
    }

    /** Adds a report type to the catalogue that 703 answers. */
    public synchronized void addReportType(int nameId, String name, int order) throws JSONException {
        reportTypes.add(new JSONObject().put("nameId", nameId).put("name", name).put("order", order));
    }

    /** Lists an address (a host, or a host and path) as risky for the URL check (705). */
    public synchronized void addRiskyUrl(String address, String type, String detail, String description)
            throws JSONException {
        riskyUrls.put(bareUrl(address), new JSONObject().put("type", type).put("detail", detail)
                .put("description", description));
    }

    /** An address without its scheme and trailing slash, in lower case. */
    private static String bareUrl(String url) {
        return url.trim().toLowerCase().replaceFirst("^[a-z]+://", "").replaceFirst("/+$", "");
    }

    /** Adds a bad fingerprint to the list that 118 answers from. */
    public synchronized void addVirus(String md5, String name, String description) {
        viruses.put(md5.toLowerCase(), new String[]{name, description});
    }

    private Relation relation(String phone, String followPhone) {
        return relations.get(phone + ">" + followPhone);
    }

    private Relation ensure(String phone, String followPhone) {
        Relation r = relation(phone, followPhone);
        if (r == null) {
            r = new Relation();
            r.phone = phone;
            r.followPhone = followPhone;
            relations.put(phone + ">" + followPhone, r);
        }
        return r;
    }

    /** The answer to one envelope; tests also call it to set the server's state up. */
    public synchronized JSONObject answer(JSONObject request) throws Exception {
        JSONObject header = request.optJSONObject("messageHeader");
        if (header == null) {
            return reply(400, null).put("message", "no messageHeader");
        }
        JSONObject a = first(request);
        String phone = a.optString("phone");
        String follow = a.optString("followPhone");
        int uuid = header.optInt("uuid");
        if (uuid / 100 == 6 && phone.length() > 0) users.add(phone);
        switch (uuid) {
            case QUERY_FOLLOW_LIST: {
                JSONArray list = new JSONArray();
                for (Relation r : relations.values()) {
                    if (r.phone.equals(phone) && (follow.length() == 0 || r.followPhone.equals(follow))) list.put(describe(r));
                }
                return reply(200, list);
            }
            case UPLOAD_FOLLOW: {
                if (follow.length() == 0 || follow.equals(phone)) return reply(400, null);
                Relation mine = ensure(phone, follow);
                mine.status = "0";
                mine.role = a.optString("tag");
                if (a.has("followGroup")) mine.group = a.optString("followGroup");
                if (a.has("followLabel")) mine.label = a.optString("followLabel");
                ensure(follow, phone).status = "0";
                push(follow, 1, new JSONObject().put("phone", follow).put("followPhone", phone).put("followRole", mine.role));
                // The other side gets the request when it signs in.
                return reply(users.contains(follow) ? 200 : 10102, null);
            }
            case UPDATE_FOLLOW_STATUS: {
                Relation mine = relation(phone, follow);
                Relation theirs = relation(follow, phone);
                if (mine == null && theirs == null) return reply(10101, null);
                String status = a.optString("status");
                if ("3".equals(status)) {
                    // A location request: 4 the member is not signed in, 3 no look-place grant, 0 asked.
                    Relation granted = relation(follow, phone);
                    int asked = !users.contains(follow) ? 4
                            : granted == null || !Boolean.TRUE.equals(granted.permissions.get("lookPlace")) ? 3 : 0;
                    if (asked == 0) {
                        if (!locationAsks.containsKey(follow)) locationAsks.put(follow, new HashSet<String>());
                        locationAsks.get(follow).add(phone);
                    }
                    return reply(200, new JSONArray().put(new JSONObject().put("status", asked)));
                }
                long now = a.optLong("connectTime", System.currentTimeMillis());
                for (Relation r : new Relation[]{ensure(phone, follow), ensure(follow, phone)}) {
                    r.status = status;
                    r.connectTime = now;
                }
                if ("1".equals(status) || "2".equals(status)) {
                    push(follow, 2, new JSONObject().put("phone", follow).put("followPhone", phone)
                            .put("followRole", ensure(follow, phone).role).put("status", status));
                }
                return result(true);
            }
            case QUERY_STATUS: {
                // 4: not a user; 2: a location is known; 0: still waiting.
                int status = !users.contains(phone) ? 4 : locations.containsKey(phone) ? 2 : 0;
                JSONObject item = new JSONObject().put("status", status);
                double[] loc = locations.get(phone);
                if (loc != null) item.put("latitude", loc[0]).put("longitude", loc[1]);
                return reply(200, new JSONArray().put(item));
            }
            case UPDATE_HEART_INFO: {
                Relation r = relation(phone, follow);
                if (r == null) return result(false);
                if (a.has("followGroup")) r.group = a.optString("followGroup");
                if (a.has("followLabel")) r.label = a.optString("followLabel");
                return result(true);
            }
            case PERMISSION_SWITCH: {
                // type 2: follow grants phone a permission (or takes it back), stored on the granter's
                // side, where list, fence and plan read it; type 1: phone asks follow for one, which
                // grants nothing until follow grants it.
                Relation r = relation(follow, phone);
                if (r == null || !"1".equals(r.status)) return result(false);
                // Named by its index (permissionType): 1-5 as Perm lists them, 6 the safe circle.
                int index = a.optInt("permissionType");
                if (index < 1 || index > PERMISSIONS.length) return result(false);
                if (a.optInt("type") != 2) return result(true);
                r.permissions.put(PERMISSIONS[index - 1], a.optBoolean("enabled"));
                push(phone, 18, new JSONObject().put("phone", phone).put("followPhone", follow).put("notification", "notice")
                        .put("type", PERMISSIONS[index - 1]).put(PERMISSIONS[index - 1], a.optBoolean("enabled")));
                return result(true);
            }
            case SET_FENCE: {
                Relation r = relation(phone, follow);
                if (r == null || !"1".equals(r.status)) return result(false);
                Relation granted = relation(follow, phone);
                if (granted == null || !Boolean.TRUE.equals(granted.permissions.get("railCenter"))) {
                    return result(false);
                }
                r.fenceLat = a.optDouble("latitude");
                r.fenceLng = a.optDouble("longitude");
                r.fenceRadius = a.optInt("radius");
                r.fenceSet = true;
                r.fenceEnabled = true;
                double[] loc = locations.get(follow);
                r.inFence = loc != null && inside(r, loc[0], loc[1]);
                return result(true);
            }
            case FENCE_POWER: {
                boolean found = false;
                for (Relation r : relations.values()) {
                    if (r.followPhone.equals(follow) && r.fenceSet
                            && (phone.length() == 0 || r.phone.equals(phone))) {
                        r.fenceEnabled = a.optBoolean("enabled");
                        found = true;
                    }
                }
                return result(found);
            }
            case REPORT_LOCATION: {
                double lat = a.optDouble("latitude"), lng = a.optDouble("longitude");
                locations.put(phone, new double[]{lat, lng});
                Set<String> askers = locationAsks.remove(phone);
                for (String asker : askers == null ? new HashSet<String>() : askers) {
                    push(asker, 16, new JSONObject().put("phone", phone).put("latitude", lat).put("longitude", lng)
                            .put("msg", a.optString("address", lat + "," + lng)));
                }
                JSONArray events = new JSONArray();
                for (Relation r : relations.values()) {
                    if (!r.followPhone.equals(phone) || !r.fenceSet || !r.fenceEnabled) continue;
                    boolean in = inside(r, lat, lng);
                    if (in != r.inFence) {
                        r.inFence = in;
                        JSONObject log = new JSONObject()
                                .put("phone", r.phone).put("followPhone", phone)
                                .put("type", in ? FENCE_IN : FENCE_OUT)
                                .put("latitude", lat).put("longitude", lng)
                                .put("date", System.currentTimeMillis());
                        List<JSONObject> list = logs.get(r.phone);
                        if (list == null) logs.put(r.phone, list = new ArrayList<JSONObject>());
                        list.add(log);
                        events.put(log);
                    }
                }
                return reply(200, events);
            }
            case QUERY_PROTECT_LOG: {
                JSONArray list = new JSONArray();
                List<JSONObject> mine = logs.get(phone);
                if (mine != null) {
                    for (JSONObject log : mine) {
                        if (follow.length() == 0 || follow.equals(log.optString("followPhone"))) list.put(log);
                    }
                }
                return reply(200, list);
            }
            case MISSED_PUSHES: {
                // Each push is handed out once.
                JSONArray list = new JSONArray();
                List<JSONObject> missed = pushes.remove(phone);
                for (JSONObject p : missed == null ? new ArrayList<JSONObject>() : missed) {
                    list.put(new JSONObject().put("content", p.toString()));
                }
                return reply(200, list);
            }
            case FETCH_SETTING: {
                Boolean on = settings.get(phone);
                return reply(200, new JSONArray().put(new JSONObject().put("enabled", on == null || on)));
            }
            case UPDATE_SETTING:
                settings.put(phone, a.optBoolean("enabled"));
                return result(true);
            case NET_CONTROL_QUERY: {
                Relation r = relation(follow, phone);
                Boolean allowed = r == null ? null : r.permissions.get("networkController");
                Relation mine = relation(phone, follow);
                JSONObject plan = mine != null && mine.plan != null ? new JSONObject(mine.plan.toString())
                        : new JSONObject().put("phone", phone).put("followPhone", follow)
                        .put("safeguard", 2).put("cycle", 1).put("isNetworkController", false)
                        .put("dateArray", new JSONArray());
                return reply(200, new JSONArray().put(plan.put("networkController", allowed != null && allowed)));
            }
            case NET_CONTROL_APPLY: {
                // Only a connected member that was granted network control may plan it.
                Relation mine = relation(phone, follow);
                Relation granted = relation(follow, phone);
                if (mine == null || !"1".equals(mine.status) || granted == null
                        || !Boolean.TRUE.equals(granted.permissions.get("networkController"))) {
                    return reply(403, null);
                }
                JSONArray dates = a.optJSONArray("dateArray");
                for (int i = 0; dates != null && i < dates.length(); i++) {
                    JSONObject t = dates.getJSONObject(i);
                    if (t.optLong("endDate") <= t.optLong("startDate")) return reply(400, null);
                }
                mine.plan = new JSONObject().put("phone", phone).put("followPhone", follow)
                        .put("safeguard", a.optInt("safeguard")).put("cycle", a.optInt("cycle"))
                        .put("isNetworkController", a.optBoolean("isNetworkController"))
                        .put("dateArray", dates == null ? new JSONArray() : dates);
                return reply(200, null).put("message", "上网规划已设置");
            }
            case UNFOLLOW: {
                boolean found = relations.remove(phone + ">" + follow) != null;
                found |= relations.remove(follow + ">" + phone) != null;
                return reply(found ? 200 : 10101, null);
            }
            case SMS_SWITCH: {
                Relation r = relation(phone, follow);
                if (r == null) return result(false);
                r.permissions.put("sms:" + a.optString("permission"), a.optBoolean("enabled"));
                return reply(200, null);
            }
            case REMIND_TIME_SLOTS: {
                Relation r = relation(phone, follow);
                if (r == null) return result(false);
                JSONArray slots = a.optJSONArray("timeSlots");
                for (int i = 0; slots != null && i < slots.length(); i++) {
                    JSONObject t = slots.getJSONObject(i);
                    if (t.optLong("endTime") <= t.optLong("startTime")) return reply(400, null);
                }
                return reply(200, null);
            }
            case FENCE_QUERY: {
                Relation r = relation(phone, follow);
                if (r == null || !"1".equals(r.status)) return reply(10101, null);
                JSONArray fence = new JSONArray();
                if (r.fenceSet) {
                    fence.put(new JSONObject().put("latitude", r.fenceLat).put("longitude", r.fenceLng)
                            .put("addr", "").put("radius", r.fenceRadius).put("remindDateList", new JSONArray())
                            .put("enable", r.fenceEnabled ? "up" : "down"));
                }
                return reply(200, fence);
            }
            default:
                return cloud(uuid, request);
        }
    }

    /** The cloud's own calls. */
    private JSONObject cloud(int uuid, JSONObject request) throws Exception {
        JSONArray body = request.optJSONArray("messageBody");
        if (body == null) body = new JSONArray();
        JSONObject a = first(request);
        switch (uuid) {
            case SIGN_IN: {
                String who = a.optString("phone", a.optString("imei"));
                if (who.length() == 0) return reply(400, null).put("message", "no phone");
                users.add(who);
                return reply(200, new JSONArray().put(new JSONObject().put("phone", who)
                        .put("token", request.getJSONObject("messageHeader").optString("token"))));
            }
            case REPORT_NUMBER: {
                JSONArray counted = new JSONArray();
                for (int i = 0; i < body.length(); i++) {
                    String number = body.getJSONObject(i).optString("phone");
                    if (number.length() == 0) return reply(400, null).put("message", "no number");
                }
                for (int i = 0; i < body.length(); i++) {
                    JSONObject item = body.getJSONObject(i);
                    Map<Integer, Integer> types = reports.get(item.getString("phone"));
                    if (types == null) reports.put(item.getString("phone"), types = new HashMap<Integer, Integer>());
                    Integer n = types.get(item.optInt("type"));
                    types.put(item.optInt("type"), n == null ? 1 : n + 1);
                    counted.put(new JSONObject().put("phone", item.getString("phone"))
                            .put("type", item.optInt("type")).put("count", types.get(item.optInt("type"))));
                }
                return reply(200, counted);
            }
            case CALL_CHECK: {
                JSONArray found = new JSONArray();
                for (int i = 0; i < body.length(); i++) {
                    JSONObject item = body.getJSONObject(i);
                    Map<Integer, Integer> types = reports.get(item.optString("phone"));
                    Integer n = types == null ? null : types.get(FRAUD);
                    if (n == null) continue;
                    found.put(new JSONObject().put("phone", item.optString("phone")).put("status", FRAUD)
                            .put("detail", n + "人举报为诈骗电话")
                            .put("pushPhoneList", warned(item.optString("heartPhone"))));
                }
                return reply(200, found);
            }
            case URL_CHECK: {
                String url = bareUrl(a.optString("url"));
                if (url.length() == 0) return reply(400, null).put("message", "no url");
                JSONObject verdict = new JSONObject().put("status", 0);
                for (Map.Entry<String, JSONObject> risky : riskyUrls.entrySet()) {
                    String key = risky.getKey();
                    if (url.equals(key) || url.startsWith(key + "/") || url.startsWith(key + "?")) {
                        verdict = new JSONObject(risky.getValue().toString()).put("status", 1);
                    }
                }
                return reply(200, new JSONArray().put(verdict));
            }
            case REPORT_TYPES: {
                List<JSONObject> sorted = new ArrayList<JSONObject>(reportTypes);
                Collections.sort(sorted, (x, y) -> Integer.compare(x.optInt("order"), y.optInt("order")));
                return reply(200, new JSONArray(sorted));
            }
            case VIRUS_CHECK: {
                JSONArray found = new JSONArray();
                for (int i = 0; i < body.length(); i++) {
                    String id = body.getJSONObject(i).optString("id");
                    String[] virus = viruses.get(id.toLowerCase());
                    if (virus != null) found.put(new JSONObject().put("id", id).put("name", virus[0]).put("virusdes", virus[1]));
                }
                return reply(200, found);
            }
            case VIRUS_DB_VERSION: {
                if (!a.has("version")) return reply(400, null).put("message", "no version");
                long version = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(libraryVersion).getTime();
                if (a.getLong("version") >= version) {
                    return reply(200, new JSONArray().put(new JSONObject().put("version", version)));
                }
                String name = "vcdb-" + libraryVersion;
                byte[] file = library();
                return reply(200, new JSONArray().put(new JSONObject().put("version", version)
                        .put("size", file.length).put("key", name).put("md5", md5Hex(file)).put("virusDBURL", name)));
            }
            default: {
                List<Object> kept = uploads.get(uuid);
                if (kept == null) uploads.put(uuid, kept = new ArrayList<Object>());
                for (int i = 0; i < body.length(); i++) kept.add(body.get(i));
                return reply(200, new JSONArray().put(new JSONObject().put("uuid", uuid)
                        .put("result", true).put("count", body.length()).put("kept", kept.size())));
            }
        }
    }

    /** Keeps a push of the given type for user, as the push channel carries it. */
    private void push(String user, int type, JSONObject message) throws JSONException {
        if (!pushes.containsKey(user)) pushes.put(user, new ArrayList<JSONObject>());
        pushes.get(user).add(new JSONObject().put("pushID", "push-" + (++pushCount)).put("uuid", type).put("message", message));
    }

    /** The connected members that phone lets warn of fraud calls (its swindleWarn grant). */
    private JSONArray warned(String phone) {
        JSONArray list = new JSONArray();
        for (Relation r : relations.values()) {
            if (r.phone.equals(phone) && "1".equals(r.status) && Boolean.TRUE.equals(r.permissions.get("swindleWarn"))) {
                list.put(r.followPhone);
            }
        }
        return list;
    }

    private JSONObject describe(Relation r) throws JSONException {
        Relation back = relation(r.followPhone, r.phone);
        JSONObject o = new JSONObject()
                .put("phone", r.phone).put("followPhone", r.followPhone).put("status", r.status)
                .put("followRole", r.role).put("connectTime", r.connectTime)
                .put("isLogin", users.contains(r.followPhone))
                .put("followGroup", r.group).put("followLabel", r.label);
        // What phone may do for followPhone: granted by followPhone on its side.
        for (String p : new String[]{"swindleWarn", "networkController", "lookPlace", "lookFlow",
                "lookeNetworkContent", "railCenter"}) {
            o.put(p, back != null && Boolean.TRUE.equals(back.permissions.get(p)));
        }
        if (r.fenceSet) {
            o.put("fence", new JSONObject().put("latitude", r.fenceLat).put("longitude", r.fenceLng)
                    .put("radius", r.fenceRadius).put("enabled", r.fenceEnabled).put("inFence", r.inFence));
        }
        return o;
    }

    /** Great-circle distance from the fence centre, in meters, against the radius. */
    static boolean inside(Relation r, double lat, double lng) {
        return distance(r.fenceLat, r.fenceLng, lat, lng) <= r.fenceRadius;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }

    /** The library it holds, made as the bundled one: VirusCheck.db with its version row and empty tables. */
    private synchronized byte[] library() throws IOException {
        String v = libraryVersion;
        if (!v.equals(libraryBuilt)) {
            File file = File.createTempFile("vcdb", ".db");
            file.delete();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                for (String table : new String[]{"version (date TEXT)", "virus (id INTEGER, name TEXT)",
                        "black_cls (virus_id INTEGER, black_class TEXT)", "black_res (virus_id INTEGER, black_resource TEXT)",
                        "black_sig (virus_id INTEGER, black_magic TEXT)", "white_app (sha1 TEXT)", "white_class (class_name TEXT)"}) {
                    db.execSQL("CREATE TABLE " + table);
                }
                db.execSQL("INSERT INTO version (date) VALUES (?)",
                        new Object[]{v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6, 8)});
            } finally {
                db.close();
            }
            library = Files.readAllBytes(file.toPath());
            libraryBuilt = v;
            file.delete();
        }
        return library;
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] data) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(data, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
