/*
 * No keys beyond those AbsRequest puts, so the body is the base body.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 提取流量
 */
public class UseFlowRequest extends AbsRequest {
	public UseFlowRequest(Context context) {
		super(context);
	}
}
