/*
 * Shared request path for the HTTP clients. A subclass passes a URL and a params object.
 * postEncrypted turns the params into JSON, encrypts it with AES under the app sign key and adds
 * it with the app id as query parameters before the POST. On HTTP 200 it reads the body, takes out
 * the payload with extractPayload and decrypts it. Every failure, including a missing network,
 * returns null, so callers only have to check for null.
 */
package cn.com.wo.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.json.JSONObject;

import cn.com.wo.config.AppConfig;
import cn.com.wo.http.params.BaseParams;
import cn.com.wo.util.AesCipher;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.util.NetworkUtils;

/**
 * <b>BaseHttp Introduction</b>
 * <p>
 * Base class of the HTTP clients; it sends the encrypted parameters by POST
 * through the <code>postEncrypted</code> method.
 * </p>
 */
public class BaseHttp {

    /**
     * Returns null for a null object or when toString throws; the context argument is not used.
     */
    public String jsonToString(Context context, JSONObject json) {
        if (json != null) {
            try {
                return json.toString();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @SuppressWarnings("unused")
    public String postEncrypted(Context context, String urlstr, BaseParams param) {
        // Invalid network state
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }
        String strParam = jsonToString(context, param.getJson());
        LogUtils2.logInfo("DataWLL", urlstr + "?param=" + strParam + "&channel=" + AppConfig.appId);
        // A null or empty serialisation ends the call here, before any connection is opened.
        if (strParam == null || "".equals(strParam)) return null;
        try {
            strParam = new AesCipher(AppConfig.signKey).encryptUtf8(strParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parameters travel in the query string, not in the request body, even though the
        // method is POST.
        urlstr = urlstr + "?param=" + strParam + "&channel=" + AppConfig.appId;
        LogUtils2.logInfo("DataWLL", "urlstr: " + urlstr);

        HttpURLConnection conn = null;
        try {
            conn = NetworkUtils.openConnection(context, urlstr, "POST");
            int responseCode = conn.getResponseCode();
            LogUtils2.logInfo("DataWLL", "getResponseCode:" + responseCode + ": " + urlstr);
            // Any status other than 200, redirects and 204 included, returns null without reading
            // the body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String line;
                StringBuilder sb = new StringBuilder();
                // readLine drops the line breaks, so a body that spans several lines is joined
                // into one string before extraction.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String result = new AesCipher(AppConfig.signKey).decryptUtf8(extractPayload(sb.toString()));
                LogUtils2.logInfo("DataWLL", "getResponsejihou: " + result);
                return result;
            } else return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();

            return null;
        } catch (IOException e) {
            e.printStackTrace();

            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        } finally {
            // disconnect runs on every path that opened a connection, including returns from the
            // catch blocks.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Takes the value after the first ':' up to the last '}', drops its
    // surrounding quotes and unescapes the inner quotes.
    public String extractPayload(String input) {
        // With no colon, indexOf gives -1 and start becomes 0, so extraction is skipped and only
        // the unescape runs. Example: {"data":"ab\"c"} has start on the opening quote and end on
        // the closing one; both quotes are stepped over, leaving ab\"c, which becomes ab"c.
        int start = input.indexOf(":") + 1;
        int end = input.lastIndexOf("}");
        String output = input;
        if (start > 0 && end > 0 && end > start) {
            if ("\"".equals(input.substring(start, start + 1))) ++start;
            if ("\"".equals(input.substring(end - 1, end))) --end;
            output = input.substring(start, end);
        }
        return output.replace("\\\"", "\"");
    }
}
