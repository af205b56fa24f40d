/*
 * News list params: adds channelID, newsID, grbSrcID, mode and count as strings to the base
 * fields. Null arguments are left out of the object.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class NewsListParams extends BaseParams {

	public NewsListParams(Context context, String channelID, String newsID, String grbSrcID, String mode, String count) {
		super(context);
		try {
			mObject.put("channelID", channelID);
			mObject.put("newsID", newsID);
			mObject.put("grbSrcID", grbSrcID);
			mObject.put("mode", mode);
			mObject.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
