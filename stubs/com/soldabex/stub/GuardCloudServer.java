/*
 * Stand-in for the guard SDK's cloud server, which can't be had. A plain Java HTTP server on
 * 127.0.0.1 at a free port: it reads the form field "jsonString" (the SDK's request envelope
 * {"messageHeader": {..., "uuid": code}, "messageBody": [...]}) and answers
 * {"code": 200, "message": "ok", "messageBody": [{"uuid": code, "result": true, "count": n, "items": body}]},
 * or code 400 when the envelope has no header. A "download" field is answered with a file made
 * from the name asked for. The virus-library version check (message code 200, body
 * [{"version": ms}]) is answered with a library one day newer: its file name, size and MD5 (the
 * file the "download" of that name gives). Each request is recorded for the tests.
 */
package com.soldabex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GuardCloudServer {

    /** Message code of the virus-library version check. */
    private static final int VIRUS_DB_VERSION = 200;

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
                answer = file(form.get("download"));
                type = "application/octet-stream";
            } else {
                answer = answer(form.get("jsonString")).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer = ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private JSONObject answer(String json) throws Exception {
        JSONObject envelope = new JSONObject(json == null ? "{}" : json);
        requests.add(envelope);
        JSONObject header = envelope.optJSONObject("messageHeader");
        JSONObject reply = new JSONObject();
        if (header == null) {
            reply.put("code", 400);
            reply.put("message", "no messageHeader");
            return reply;
        }
        JSONArray body = envelope.optJSONArray("messageBody");
        JSONObject asked = body == null ? null : body.optJSONObject(0);
        if (header.optInt("uuid") == VIRUS_DB_VERSION && asked != null && asked.has("version")) {
            long newer = asked.getLong("version") + 86400000L;
            String name = "vcdb-" + newer;
            byte[] file = file(name);
            JSONObject library = new JSONObject();
            library.put("version", newer);
            library.put("size", file.length);
            library.put("key", name);
            library.put("md5", md5Hex(file));
            library.put("virusDBURL", name);
            reply.put("code", 200);
            reply.put("message", "ok");
            reply.put("messageBody", new JSONArray().put(library));
            return reply;
        }
        JSONObject item = new JSONObject();
        item.put("uuid", header.optInt("uuid"));
        item.put("result", true);
        item.put("count", body == null ? 0 : body.length());
        item.put("items", body == null ? new JSONArray() : body);
        reply.put("code", 200);
        reply.put("message", "ok");
        reply.put("messageBody", new JSONArray().put(item));
        return reply;
    }

    /** The file served for a name: the name on 64 lines. */
    private static byte[] file(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            sb.append(name).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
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
