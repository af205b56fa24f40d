package com.solsalix.extlib.smsfilter.c;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request of the report service: the parameter object's fields go as the query of the
 * URL (which ends in "?"). Answers the body, or "timeout" when the server does not answer in time.
 */
public class HttpRequester {
    /** When set (e.g. "http://127.0.0.1:8080"), stands for the scheme and host of the service URLs. */
    public static String serverUrl;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private final Context context;

    public HttpRequester(Context context) {
        this.context = context;
    }

    public String request(String url, Serializable param) throws Exception {
        StringBuilder sb = new StringBuilder(url);
        if (param != null) {
            JsonObject fields = new Gson().toJsonTree(param).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                if (sb.charAt(sb.length() - 1) != '?') {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue().getAsString(), "UTF-8"));
            }
        }
        String target = sb.toString();
        if (serverUrl != null) {
            target = serverUrl + target.substring(target.indexOf('/', target.indexOf("://") + 3));
        }
        try {
            Response response = client.newCall(new Request.Builder().url(target).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (SocketTimeoutException e) {
            return "timeout";
        }
    }
}
