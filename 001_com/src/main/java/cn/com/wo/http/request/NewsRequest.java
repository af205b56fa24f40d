/*
 * Builds a news list query by copying the channel, news ID, mode and count arguments, as given,
 * into the inherited request JSON.
 */
package cn.com.wo.http.request;

import android.content.Context;

import org.json.JSONException;

/**
 * 新闻
 * 
 */
public class NewsRequest extends AbsRequest {

	public NewsRequest(Context context,String channelID,String newsID,String mode,String count) {
		super(context);
		try {
			request.put("channelID", channelID);
			request.put("newsID", newsID);
			request.put("mode", mode);
			request.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
