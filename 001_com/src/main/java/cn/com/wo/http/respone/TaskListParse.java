/*
 * Parses the string and maps each datas element to a TaskListBean. Unlike the other parsers, it
 * never returns null.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.TaskListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListParse {
	public static ArrayList<TaskListBean> parse (String jsonStr){
		ArrayList<TaskListBean>  ts= new ArrayList<TaskListBean>();
		try {
				JSONObject json = new JSONObject(jsonStr);
				JSONArray datas = json.getJSONArray("datas");
				 for(int i=0;i<datas.length();i++){
					 TaskListBean tlb = new TaskListBean();
					 
					 JSONObject obj = (JSONObject) datas.get(i);
					 String id = obj.getString("id");
					 String icon = obj.getString("icon");
					 String name = obj.getString("name");
					 int point = obj.getInt("point");
					 int status = obj.getInt("status");
					 tlb.setId(id);
					 tlb.setIcon(icon);
					 tlb.setName(name);
					 tlb.setPoint(point);
					 tlb.setStatus(status);
					 ts.add(tlb);
				 }
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return ts;
	}
}
