package cn.com.wo.util;

import cn.com.wo.config.AppConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor of the shared OkHttp client: sends each request to AppConfig's server address when
 * one is set, and logs the request and its status.
 */
public class HttpInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		String routed = AppConfig.route(request.url().toString());
		HttpUrl url = HttpUrl.parse(routed);
		if (url != null && !url.equals(request.url())) {
			request = request.newBuilder().url(url).build();
		}
		LogUtils2.logInfo("HttpInterceptor", request.method() + " " + request.url());
		Response response = chain.proceed(request);
		LogUtils2.logInfo("HttpInterceptor", response.code() + " " + request.url());
		return response;
	}
}
