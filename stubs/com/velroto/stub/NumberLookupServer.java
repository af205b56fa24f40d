// Stand-in for the caller-ID number look-up service (apis.numberlookup.example), which can't be had:
// a small HTTP server on 127.0.0.1 at a free port answering resolvetel/, batchresolvetel/, flag/ and
// chkupdate/ (how many numbers it has named so far) with answers computed from the requests and the
// directory it keeps (number -> name and shop id; a test fills it with list()): a number's kind
// comes from its digits, its name and shop id from the directory only, its mark from the flag/ requests.
// Point ApiConstants.baseUrl at getBaseUrl().
package com.velroto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NumberLookupServer {
    private final HttpServer server;
    /** tel -> (mark -> how many marked it so), from the flag/ requests. */
    private final Map<String, Map<String, Integer>> marks = new HashMap<String, Map<String, Integer>>();
    /** The directory: tel -> {name, shop id}. */
    private final Map<String, String[]> directory = new HashMap<String, String[]>();
    /** The numbers it has given a name, for chkupdate/'s running count. */
    private final Set<String> identified = new HashSet<String>();

    public NumberLookupServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Lists a number in the directory under a name and a shop id. */
    public void list(String tel, String name, String shopId) {
        synchronized (directory) {
            directory.put(tel, new String[] { name, shopId });
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        params.putAll(parse(readBody(ex.getRequestBody())));
        String path = ex.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            if (path.startsWith("/batchresolvetel")) {
                JSONObject in = new JSONObject(params.containsKey("i") ? params.get("i") : "{}");
                if (in.optString("apikey").isEmpty()) {
                    answer.put("code", -1).put("msg", "apikey missing");
                } else {
                    JSONArray tels = in.optJSONArray("tels");
                    JSONArray data = new JSONArray();
                    for (int i = 0; tels != null && i < tels.length(); i++) {
                        data.put(details(tels.getString(i)));
                    }
                    answer.put("code", 0).put("msg", "ok").put("data", data);
                }
            } else if (path.startsWith("/chkupdate")) {
                if (params.get("app") == null || params.get("app").isEmpty()) {
                    answer.put("code", -1).put("msg", "app missing");
                } else {
                    synchronized (identified) {
                        answer.put("code", 0).put("msg", "ok").put("count", identified.size());
                    }
                }
            } else if (params.get("apikey") == null || params.get("apikey").isEmpty()) {
                answer.put("code", -1).put("msg", "apikey missing");
            } else if (path.startsWith("/resolvetel")) {
                answer.put("code", 0).put("msg", "ok").put("data", details(params.get("tel")));
            } else if (path.startsWith("/flag")) {
                String tel = params.get("tel"), flag = params.get("flag");
                synchronized (marks) {
                    Map<String, Integer> m = marks.get(tel);
                    if (m == null) {
                        marks.put(tel, m = new HashMap<String, Integer>());
                    }
                    m.put(flag, m.containsKey(flag) ? m.get(flag) + 1 : 1);
                }
                answer.put("code", 0).put("msg", "ok");
            } else {
                answer.put("code", -2).put("msg", "unknown service " + path);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** What the service says about a number: its kind and place from its digits, its name and shop id from the directory, and its marks. */
    private JSONObject details(String tel) throws JSONException {
        JSONObject d = new JSONObject().put("telnum", tel);
        if (tel.matches("1[3-9]\\d{9}")) {
            d.put("telloc", "手机号码").put("teltype", 1);
        } else if (tel.matches("(400|800)\\d{7}")) {
            d.put("telloc", "企业热线").put("teltype", 2);
        } else if (tel.matches("0\\d{9,11}")) {
            d.put("telloc", "固定电话 区号" + tel.substring(0, tel.startsWith("01") || tel.startsWith("02") ? 3 : 4))
                    .put("teltype", 3);
        } else if (tel.matches("1\\d{4}")) {
            d.put("telloc", "服务号码").put("teltype", 2);
        } else {
            d.put("telloc", "未知").put("teltype", 0);
        }
        String[] listed;
        synchronized (directory) {
            listed = directory.get(tel);
        }
        if (listed != null) {
            d.put("name", listed[0]).put("id", listed[1]);
            synchronized (identified) {
                identified.add(tel);
            }
        }
        synchronized (marks) {
            Map<String, Integer> m = marks.get(tel);
            if (m != null) {
                String top = null;
                for (Map.Entry<String, Integer> e : m.entrySet()) {
                    if (top == null || e.getValue() > m.get(top)) {
                        top = e.getKey();
                    }
                }
                d.put("flag", new JSONObject().put("type", top).put("num", m.get(top)));
            }
        }
        return d;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
