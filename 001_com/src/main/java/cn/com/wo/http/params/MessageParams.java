/*
 * Message params: adds cnt, msgID and tkn, and sets mblNum to num, overwriting the stored number.
 * A null num removes the mblNum key.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class MessageParams extends BaseParams {

	public MessageParams(Context context, String cnt, String id, String num, String tkn) {
		super(context);
		try {
			mObject.put("cnt", cnt);
			mObject.put("msgID", id);
			mObject.put("mblNum", num);
			mObject.put("tkn", tkn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
