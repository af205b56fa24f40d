/*
 * The body holds only the base device and app fields, with no extra keys.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 获取多媒体信息
 * 
 */
public class MultimediaRequest extends AbsRequest {
	public MultimediaRequest(Context context) {
		super(context);
	}
}
