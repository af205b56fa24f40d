/*
 * Sends only the base device and app fields, adding no keys.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 获取推荐信息
 * 
 */
public class CommendRequest extends AbsRequest {
	public CommendRequest(Context context) {
		super(context);
	}
}
