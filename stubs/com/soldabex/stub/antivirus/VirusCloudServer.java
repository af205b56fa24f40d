/*
 * Stand-in for the guard SDK's virus cloud (virus-library updates and cloud look-ups), which can't
 * be had. A plain Java HTTP server on 127.0.0.1 at a free port. It reads the form field
 * "jsonString" (the envelope {"messageHeader": {..., "uuid": code}, "messageBody": [...]}) and
 * answers {"code": 200, "message": "ok", "messageBody": [...]} computed from the request:
 *  - uuid 200, body [{"version": local library date in ms}]: the library it holds
 *    [{"version", "size", "key", "md5", "virusDBURL"}] when that is newer, else an empty body;
 *  - uuid 118, body [{"id"}...]: one [{"id", "name", "virusdes"}] per id asked;
 *  - uuid 49, body [{"md5", "name"}]: [{"md5", "name", "flag"}], flag 1 when the md5 is one of
 *    the virus md5s the test gave it, else 0.
 * A "download" field is answered with the library bytes. Each envelope is recorded for the tests.
 */
package com.soldabex.stub.antivirus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VirusCloudServer {

    private final HttpServer server;
    /** Envelopes received, oldest first. */
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** md5s (upper or lower case) the cloud knows as viruses. */
    public final Set<String> virusMd5s = Collections.synchronizedSet(new HashSet<String>());

    private volatile long libraryVersion;
    private volatile byte[] library = new byte[0];

    public VirusCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public VirusCloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/CommGuardSDK/Cloud/getResult";
    }

    /** The virus library the cloud offers: its date (ms) and its bytes. */
    public void setLibrary(long version, byte[] bytes) {
        libraryVersion = version;
        library = bytes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            if (form.containsKey("download")) {
                answer = library;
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
        if (body == null) {
            body = new JSONArray();
        }
        JSONArray out = new JSONArray();
        switch (header.optInt("uuid")) {
            case 200: {
                JSONObject asked = body.optJSONObject(0);
                long local = asked == null ? 0L : asked.optLong("version");
                if (local < libraryVersion) {
                    JSONObject lib = new JSONObject();
                    lib.put("version", libraryVersion);
                    lib.put("size", library.length);
                    lib.put("key", "vcdb");
                    lib.put("md5", md5(library));
                    lib.put("virusDBURL", "vcdb-" + libraryVersion);
                    out.put(lib);
                }
                break;
            }
            case 118:
                for (int i = 0; i < body.length(); i++) {
                    String id = body.getJSONObject(i).optString("id");
                    JSONObject virus = new JSONObject();
                    virus.put("id", id);
                    virus.put("name", "Virus." + id);
                    virus.put("virusdes", "virus " + id + " reported by the cloud");
                    out.put(virus);
                }
                break;
            case 49: {
                JSONObject asked = body.optJSONObject(0);
                String md5 = asked == null ? "" : asked.optString("md5");
                JSONObject result = new JSONObject();
                result.put("md5", md5);
                result.put("name", asked == null ? "" : asked.optString("name"));
                result.put("flag", virusMd5s.contains(md5.toLowerCase()) || virusMd5s.contains(md5.toUpperCase()) ? 1 : 0);
                out.put(result);
                break;
            }
            default:
                reply.put("code", 404);
                reply.put("message", "unknown uuid " + header.optInt("uuid"));
                return reply;
        }
        reply.put("code", 200);
        reply.put("message", "ok");
        reply.put("messageBody", out);
        return reply;
    }

    private static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        return String.format("%032X", new BigInteger(1, digest));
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
