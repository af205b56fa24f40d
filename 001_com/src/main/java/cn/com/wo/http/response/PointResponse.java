package cn.com.wo.http.response;

import org.json.JSONException;

/**
 * Reply of the sign-in: the points it gave ("point").
 */
public class PointResponse extends BaseResponse {

	private String point;

	public PointResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				point = json.getString("point");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getPoint() {
		return point;
	}
}
