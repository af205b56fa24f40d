/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString and parses it into
 * a FlowRecordRespone, which also receives the Context, then logs the raw and parsed forms.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.FlowRecordRespone;
import cn.com.wo.util.LogUtil;

public class FlowRecord extends DataWLL {
	/**
	 * Yields null when the request is null or the reply is null; otherwise the Context and reply
	 * string go to the response constructor.
	 */
	public FlowRecordRespone getResponeObject(Context ct, AbsRequest request) {
		FlowRecordRespone respone = null;
		if (request != null) {
			String responsestring = getResponString(ct, "http://services.example/online/services/ol011", request);
			LogUtil.DZYJTT("FlowRecord res:" + responsestring);
			if (responsestring != null) {
				respone = new FlowRecordRespone(ct, responsestring);
				LogUtil.DZYJTT("FlowRecord respp:" + respone.toString());
			}
		}
		return respone;
	}
}
