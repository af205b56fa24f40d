package cn.com.wo.http.response;

import org.json.JSONException;

/**
 * Reply of the service-info query: the number of unread mails ("unreadCount").
 */
public class UnreadMailResponse extends BaseResponse {

	private String unreadCount;

	public UnreadMailResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				unreadCount = json.getString("unreadCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getUnreadCount() {
		return unreadCount;
	}
}
