/*
 * Sends a request to one fixed service endpoint through the inherited getResponString, logs the
 * reply and the endpoint joined with the request, and wraps the reply in a BaseRespone.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.BaseRespone;

public class BaseOn extends DataWLL {
	private static final String TAG="DataWLL";
	/**
	 * Returns null when the request is null or no reply string came back, so callers must check
	 * for null.
	 */
	public BaseRespone getResponeObject(Context ct,AbsRequest request) {
		BaseRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol014",request);
			Log.i(TAG, "res:"+responsestring);
			Log.i(TAG, "url:"+("http://services.example/online/services/ol014"+request));
			if(responsestring != null){
				respone = new BaseRespone(responsestring);
			}
		}		
		return respone;
	}
}
