package cn.com.wo.http.response;

import org.json.JSONException;

/**
 * Reply of the point query: the user's total points ("total").
 */
public class PointTotalResponse extends BaseResponse {

	private String total;

	public PointTotalResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				total = json.getString("total");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTotal() {
		return total;
	}
}
