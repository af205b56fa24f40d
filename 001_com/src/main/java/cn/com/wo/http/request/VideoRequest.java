/*
 * Nothing beyond the base device and app fields is put in the body.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 获取视频信息
 * 
 */
public class VideoRequest extends AbsRequest {
	public VideoRequest(Context context) {
		super(context);
	}
}
