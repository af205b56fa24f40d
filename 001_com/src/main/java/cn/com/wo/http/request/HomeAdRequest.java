/*
 * Base device fields plus adPos fixed at the string "1", the only position this class asks for.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 获取首页广告图片
 * 
 */
public class HomeAdRequest extends AbsRequest {

	public HomeAdRequest(Context context) {
		super(context);
		try {
			request.put("adPos", "1");
		} catch (JSONException e) {
		}
	}

}
