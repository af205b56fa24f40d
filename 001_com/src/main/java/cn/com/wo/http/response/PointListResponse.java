package cn.com.wo.http.response;

import cn.com.wo.http.domain.PointItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the point history: one entry ("name", "point") for each item of "points".
 */
public class PointListResponse extends BaseResponse {

	private ArrayList<PointItem> points;

	public PointListResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				JSONArray array = json.getJSONArray("points");
				points = new ArrayList<PointItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					PointItem item = new PointItem();
					item.setName(object.getString("name"));
					item.setPoint(object.getString("point"));
					points.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<PointItem> getPoints() {
		return points;
	}
}
