// Stand-in for the SMS filter's spam-report service (client.example/agent/spamService), which can't
// be had: a small HTTP server on 127.0.0.1 at a free port. Point HttpRequester.serverUrl at url().
// query_spam_reports.htm answers one page (pageIndex from 1, pageSize) of the user's reports with
// the total (a user without reports has an empty list); delete_spam_report.htm deletes one by id;
// a request without a userId answers status "nologin".
package com.solsalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpamReportServer {
    private final HttpServer server;
    /** userId -> that user's reports, oldest first. */
    private final Map<String, List<JSONObject>> reports = new LinkedHashMap<String, List<JSONObject>>();
    private int nextId = 1;

    public SpamReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Files a spam report of a number under the user, as the report service would hold it. */
    public synchronized void addReport(String userId, String phone, String content) throws JSONException {
        List<JSONObject> list = reports.get(userId);
        if (list == null) {
            reports.put(userId, list = new ArrayList<JSONObject>());
        }
        list.add(new JSONObject().put("id", String.valueOf(nextId++)).put("phone", phone)
                .put("content", content).put("time", "2026-12-0" + (list.size() % 9 + 1)));
    }

    public synchronized int count(String userId) {
        return reports.containsKey(userId) ? reports.get(userId).size() : 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        String path = ex.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            synchronized (this) {
                String user = q.get("userId");
                List<JSONObject> list = reports.containsKey(user) ? reports.get(user) : new ArrayList<JSONObject>();
                if (user == null || user.isEmpty()) {
                    answer.put("status", "nologin").put("message", "not signed in");
                } else if (path.endsWith("/query_spam_reports.htm")) {
                    int page = Integer.parseInt(q.get("pageIndex"));
                    int size = Integer.parseInt(q.get("pageSize"));
                    JSONArray items = new JSONArray();
                    for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                        items.put(list.get(i));
                    }
                    answer.put("status", "success").put("total", String.valueOf(list.size())).put("list", items);
                } else if (path.endsWith("/delete_spam_report.htm")) {
                    boolean found = false;
                    for (Iterator<JSONObject> it = list.iterator(); it.hasNext();) {
                        if (it.next().getString("id").equals(q.get("id"))) {
                            it.remove();
                            found = true;
                        }
                    }
                    answer.put("status", found ? "success" : "fail").put("message", found ? "" : "no such report");
                } else {
                    answer.put("status", "fail").put("message", "unknown service " + path);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
