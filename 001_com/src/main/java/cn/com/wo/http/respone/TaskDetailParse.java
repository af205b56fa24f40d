/*
 * Parses the string itself, reads result, icon, name and desc at the top level, and reads four int
 * counters from the nested status object. Returns null on any JSONException.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.TaskDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailParse {

	public static TaskDetailBean parse(String jsonStr){
		TaskDetailBean tdb = new TaskDetailBean();
		try {
				JSONObject json  =new JSONObject(jsonStr);
				int result  = json.getInt("result");
				String icon = json.getString("icon");
				String name = json.getString("name");
				String desc = json.getString("desc");
				// A status value that is not an object throws ClassCastException, which is not
				// caught here.
				JSONObject status = (JSONObject) json.get("status");
				int is_finished = status.getInt("is_finished");
				int remain_times = status.getInt("remain_times");
				int remain_point = status.getInt("remain_point");
				int total_point  = status.getInt("total_point");
				tdb.setResult(result);
				tdb.setIcon(icon);
				tdb.setName(name);
				tdb.setDesc(desc);
				tdb.setIs_finished(is_finished);
				tdb.setRemain_times(remain_times);
				tdb.setRemain_point(remain_point);
				tdb.setTotal_point(total_point);
		} catch (JSONException e) {
			e.printStackTrace();
			tdb=null;
		}
		return tdb;
	}
}
