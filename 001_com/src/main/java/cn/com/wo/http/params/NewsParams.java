/*
 * Adds channelID, newsID, mode and count as strings, the same as the news list params but without
 * grbSrcID. A null argument drops its key.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class NewsParams extends BaseParams{
	
	public NewsParams(Context context, String channelID, String newsID, String mode, String count) {
		super(context);
		try {
			mObject.put("channelID", channelID);
			mObject.put("newsID", newsID);
			mObject.put("mode", mode);
			mObject.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
