/*
 * Adds mblNum, overriding the stored number, and ids, one string passed through unchanged, to the
 * base body.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 删除记录
 */
public class DelCollectRequest extends AbsRequest {
	public DelCollectRequest(Context context, String mblNum, String ids) {

		super(context);
		try {
			request.put("mblNum", mblNum);
			request.put("ids", ids);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
