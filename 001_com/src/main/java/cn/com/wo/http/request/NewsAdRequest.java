/*
 * Ad request that adds adPos, set to the string "2", to the inherited request JSON.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 新闻页面的广告请求
 * 
 */
public class NewsAdRequest extends AbsRequest {

	public NewsAdRequest(Context context) {
		super(context);
		try {
			request.put("adPos", "2");
		} catch (Exception e) {
		}
	}
}
