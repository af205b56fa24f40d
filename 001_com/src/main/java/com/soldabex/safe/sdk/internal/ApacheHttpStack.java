/*
 * Runs SDK HTTP requests through an Apache HttpClient. performRequest has buildRequest turn the
 * request's numeric method code into the matching Apache request, then applies two header maps and
 * timeouts, then hands the request to the client given to the constructor. POST, PUT, PATCH and a
 * POST chosen under code -1 get a Content-Type header from the request and, when the request has a
 * body, a byte-array entity. The nested PatchRequest supplies the PATCH verb for an
 * entity-carrying request.
 */
package com.soldabex.safe.sdk.internal;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.soldabex.safe.http.internal.HttpRequest;

/**
 * http协议栈 接口实现
 * @see HttpStack
 */
public final class ApacheHttpStack implements HttpStack {
  /**
   * Each call to performRequest executes through this client; the stack keeps no other state.
   */
  protected final HttpClient client;

	/**
	 * @param client HTTP client to use for all requests.
	 */
	public ApacheHttpStack(HttpClient client) {
		this.client = client;
	}

	/**
	 * setHeader replaces an existing header of the same name instead of adding a second one, so a
	 * later map overrides an earlier one key by key.
	 */
	private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
		for (String key : headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	@Override
	public final HttpResponse performRequest(HttpRequest<?> request, Map<String, String> headers) throws IOException {
		HttpUriRequest httpRequest = buildRequest(request);
		addHeaders(httpRequest, headers);
		// Applied after the caller's map, so on a name clash the request's own value is sent:
		// caller Accept: a plus request Accept: b sends b. Either map can also replace the
		// Content-Type that buildRequest added.
		addHeaders(httpRequest, request.getHeaders());

		HttpParams httpParams = httpRequest.getParams();
		int timeoutMs = request.getTimeoutMs();
		// The connect timeout is fixed at 5000 ms whatever the request says; only the read timeout
		// below follows getTimeoutMs.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);

		// In Apache's params a socket timeout of 0 means waiting without limit for data.
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		// Failures from the client reach the caller as IOException; no retry happens here.
		return client.execute(httpRequest);
	}

	/**
	 * Creates the appropriate subclass of HttpUriRequest for passed in request.
	 */
	@SuppressWarnings("deprecation")
	private static HttpUriRequest buildRequest(HttpRequest<?> request) {
		// Codes -1 to 7 each map to one verb; any other value throws IllegalStateException.
		switch (request.method) {
			default:
				throw new IllegalStateException("Unknown request method.");
			// Code -1 reads getPostBody rather than getBody, and picks the verb from it: a
			// non-null body gives POST with that body, null gives GET.
			case -1:
				// If the request's post body is null, the request is treated as GET,
				// otherwise as POST.
				byte[] postBody = request.getPostBody();
				if (postBody != null) {
					HttpPost postRequest = new HttpPost(request.url);
					postRequest.addHeader("Content-Type", request.getBodyContentType());
					HttpEntity entity;
					entity = new ByteArrayEntity(postBody);
					postRequest.setEntity(entity);
					return postRequest;
				} else {
					return new HttpGet(request.url);
				}
			case 0: // GET
				return new HttpGet(request.url);
			case 3: // DELETE
				return new HttpDelete(request.url);
			case 1: { // POST
				HttpPost postRequest = new HttpPost(request.url);
				postRequest.addHeader("Content-Type", request.getBodyContentType());
				setRequestBody(postRequest, request);
				return postRequest;
			}
			case 2: { // PUT
				HttpPut putRequest = new HttpPut(request.url);
				putRequest.addHeader("Content-Type", request.getBodyContentType());
				setRequestBody(putRequest, request);
				return putRequest;
			}
			case 4: // HEAD
				return new HttpHead(request.url);
			case 5: // OPTIONS
				return new HttpOptions(request.url);
			case 6: // TRACE
				return new HttpTrace(request.url);
			case 7: { // PATCH
				PatchRequest patchRequest = new PatchRequest(request.url);
				patchRequest.addHeader("Content-Type", request.getBodyContentType());
				setRequestBody(patchRequest, request);
				return patchRequest;
			}
		}
	}

	/**
	 * With a null body no entity is set, so the request still carries the Content-Type header but
	 * sends no body.
	 */
	private static void setRequestBody(HttpEntityEnclosingRequestBase httpRequest,
																			 HttpRequest<?> request) {
		byte[] body = request.getBody();
		if (body != null) {
			HttpEntity entity = new ByteArrayEntity(body);
			httpRequest.setEntity(entity);
		}
	}

	private static void noOp() {
	}

	/**
	 * An HTTP PATCH method request.
	 */
	public static final class PatchRequest extends HttpEntityEnclosingRequestBase {
		public PatchRequest() {
			super();
		}

		/**
		 * URI.create throws IllegalArgumentException if the url is not a valid URI.
		 */
		public PatchRequest(String url) {
			super();
			setURI(URI.create(url));
		}

		/**
		 * HttpClient sends this string as the request line's method.
		 */
		@Override
		public final String getMethod() {
			return "PATCH";
		}
	}
}
