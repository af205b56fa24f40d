package com.velroto.reverselookup.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velroto.reverselookup.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP access of the look-up service.
 */
public class NetUtil {

    /** Told the result of an asynchronous request. */
    public interface RequestCallback {
        void onResult(Object result);
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * POSTs the request's params (form-encoded) to its url and returns what its response handler
     * makes of the answer; null when the request or the parsing fails.
     */
    public static Object post(RequestVo vo) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(vo.url).openConnection();
            int timeout = vo.timeout > 0 ? vo.timeout : 10000;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            if (vo.params != null) {
                for (Map.Entry<String, String> e : vo.params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            String text = buf.toString("UTF-8");
            Object result = vo.responseHandler == null ? text : vo.responseHandler.parse(text);
            if (vo.callback != null) {
                vo.callback.onResult(result);
            }
            return result;
        } catch (Exception e) {
            LogUtil.e("NetUtil", "post " + vo.url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
