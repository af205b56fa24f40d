package cn.com.wo.http.net.http.asynclient;

import cn.com.wo.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;

/**
 * Sends GET and POST requests on a worker thread and reports the outcome to an
 * {@link AsyncHttpResponseHandler}: a 2xx status is a success with the body, any other status or
 * an I/O error a failure. Requests go to AppConfig's server address when one is set.
 */
public class AsyncHttpClient {

	private static final int TIMEOUT = 10 * 1000;
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		String query = params == null ? "" : params.getParamString();
		String full = query.length() == 0 ? url : url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
		send("GET", full, null, responseHandler);
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(url, null, responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		send("POST", url, params == null ? "" : params.getParamString(), responseHandler);
	}

	private void send(final String method, final String url, final String body, final AsyncHttpResponseHandler handler) {
		threadPool.submit(new Runnable() {
			@Override
			public void run() {
				handler.sendStartMessage();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(AppConfig.route(url)).openConnection();
					conn.setRequestMethod(method);
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
					}
					int status = conn.getResponseCode();
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					String content = in == null ? null : read(in);
					if (status >= 200 && status < 300) {
						handler.sendSuccessMessage(status, headers(conn), content);
					} else {
						handler.sendFailureMessage(new HttpResponseException(status, conn.getResponseMessage()), content);
					}
				} catch (IOException e) {
					handler.sendFailureMessage(e, null);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					handler.sendFinishMessage();
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static Header[] headers(HttpURLConnection conn) {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			if (entry.getKey() == null) {
				continue;
			}
			for (String value : entry.getValue()) {
				list.add(new BasicHeader(entry.getKey(), value));
			}
		}
		return list.toArray(new Header[list.size()]);
	}
}
