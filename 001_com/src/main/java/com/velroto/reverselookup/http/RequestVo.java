/*
 * Bundles what one HTTP request needs as public fields: the Android context, response handler,
 * callback, URL, parameter map, request type and timeout.
 */
package com.velroto.reverselookup.http;

import android.content.Context;

import com.velroto.reverselookup.handler.ResponseHandler;

import java.util.Map;

public class RequestVo {

	public Context context;
	public ResponseHandler<?> responseHandler;
	public NetUtil.RequestCallback callback;
	public String url;
	public Map<String, String> params;
	public int requestType;
	public int timeout;
	
}
