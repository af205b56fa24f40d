package cn.com.wo.http.response;

import org.json.JSONException;

/**
 * Reply of the message-status query: the number of the user's unread messages ("count").
 */
public class CountResponse extends BaseResponse {

	private String count;

	public CountResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				count = json.getString("count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getCount() {
		return count;
	}
}
