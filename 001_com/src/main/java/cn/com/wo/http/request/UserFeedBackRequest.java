/*
 * Packs the user's feedback text under fdbCon, plus a fixed sys value of "1", into the inherited
 * request JSON.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 用户反馈需求
 * 
 */
public class UserFeedBackRequest extends AbsRequest {

	public UserFeedBackRequest(Context context,String feedBack) {
		super(context);
		try {
			request.put("fdbCon", feedBack);
			request.put("sys", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
