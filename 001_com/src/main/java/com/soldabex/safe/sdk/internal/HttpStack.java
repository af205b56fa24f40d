/*
 * Declares one blocking call: send an HttpRequest with extra headers and return the HttpResponse,
 * or throw IOException.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.http.internal.HttpRequest;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Description: HTTP请求抽象层。
 *
 */

public interface HttpStack {
    HttpResponse performRequest(HttpRequest<?> request, Map<String, String> additionalHeaders) throws IOException;
}
