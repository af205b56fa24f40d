package cn.com.wo.http.response;

import org.json.JSONException;

/**
 * Reply of the mail login: the address of the user's inbox page ("inBoxUrl").
 */
public class InboxResponse extends BaseResponse {

	/** The user's mailbox. */
	public static class Inbox {
		private final String url;

		Inbox(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private Inbox inbox;

	public InboxResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				inbox = new Inbox(json.getString("inBoxUrl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** True when the reply is valid and carries the inbox address. */
	public boolean isSuccess() {
		return valid && inbox != null;
	}

	public Inbox getInbox() {
		return inbox;
	}
}
