package com.soldabex.safe.http.internal;

import com.soldabex.safe.sdk.internal.NetworkResponse;
import com.soldabex.safe.sdk.internal.Response;
import com.soldabex.safe.sdk.internal.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request of the SDK's request layer: method (0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD,
 * 5 OPTIONS, 6 TRACE, 7 PATCH, -1 GET or POST by body), URL, headers and a form body built from
 * {@link #getParams()}. A subclass turns the raw response into its result type and delivers it.
 */
public abstract class HttpRequest<T> {
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    private static final int DEFAULT_TIMEOUT_MS = 2500;

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public final int method;
    public final String url;
    protected RetryPolicy retryPolicy;
    /** Set once the request is cancelled; a request that writes its body stops at the next check. */
    protected volatile boolean canceled;
    private final Response.ErrorListener errorListener;

    public HttpRequest(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /** Form fields of the body; null for a request without a body. */
    protected Map<String, String> getParams() {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The params encoded as a form (a=1&b=2); null when there are none. */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        String encoding = getParamsEncoding();
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), encoding));
                encoded.append('=');
                encoded.append(URLEncoder.encode(entry.getValue(), encoding));
            }
            return encoded.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    /** The body of a method -1 request: POST when not null, else GET. */
    public byte[] getPostBody() {
        return getBody();
    }

    /** The socket timeout of the current try. */
    public int getTimeoutMs() {
        return retryPolicy == null ? DEFAULT_TIMEOUT_MS : retryPolicy.getCurrentTimeout();
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);
}
