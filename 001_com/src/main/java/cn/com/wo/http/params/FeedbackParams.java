/*
 * Feedback params: adds the text under fdbCon and sets sys to "1", replacing the base value
 * "android".
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class FeedbackParams extends BaseParams {

	public FeedbackParams(Context context, String content) {
		super(context);
		try {
			mObject.put("fdbCon", content);
			mObject.put("sys", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
