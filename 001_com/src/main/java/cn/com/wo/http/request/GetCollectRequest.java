/*
 * The base body with mblNum replaced by the argument, so favourites are fetched for that number.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 获取收藏记录
 */
public class GetCollectRequest extends AbsRequest {
	public GetCollectRequest(Context context, String mblNum) {

		super(context);
		try {
			request.put("mblNum", mblNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
