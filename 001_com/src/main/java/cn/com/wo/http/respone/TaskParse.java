/*
 * Parses the string into a taskBean with result, point and remain_times as strings and
 * next_req_time as a long. Returns null if any of them is missing or unparsable.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.taskBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskParse {
	public static taskBean Parse(String str){
			taskBean tb = new taskBean();
			
			try {
				 JSONObject jSON = new JSONObject(str);
				 String result = jSON.getString("result");
				String point =jSON.getString("point");
				long next_req_time = jSON.getLong("next_req_time");
				String remain_times = jSON.getString("remain_times");
				tb.setResult(result);
				tb.setRemain_times(remain_times);
				tb.setPoint(point);
				tb.setNext_req_time(next_req_time);
			} catch (JSONException e) {
				e.printStackTrace();
				tb= null;
			}
		return tb;
		
	}

}
