/*
 * Reads total_point, used_point and cur_point as strings from the data object into a UserPoint.
 * Returns null if any key is missing.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.UserPoint;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPontCheckParseJson {
	public static UserPoint Parse(JSONObject json)
	{
		UserPoint up = new UserPoint();
		try {
				// A data value that is not an object throws ClassCastException, which escapes the
				// handler.
				JSONObject obj=(JSONObject) json.get("data");
				String total_point = obj.getString("total_point");
				String used_point = obj.getString("used_point");
				String cur_point = obj.getString("cur_point");
				up.setTotal_point(total_point);
				up.setUsed_point(used_point);
				up.setCur_point(cur_point);
		} catch (JSONException e) {
			e.printStackTrace();
			up=null;
		}
		return up;
	}
}
