package cn.com.wo.http.response;

import cn.com.wo.http.domain.MessageItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the user's message list: one MessageItem for each item of "msgInf". Its messages are
 * the user's messages, so it keeps the reply's validity in a BaseResponse of its own instead of
 * extending it.
 */
public class MessageListResponse {

	private final BaseResponse base;
	private ArrayList<MessageItem> messages;

	public MessageListResponse(String text) {
		base = new BaseResponse(text);
		if (base.valid) {
			try {
				JSONArray array = base.json.getJSONArray("msgInf");
				ArrayList<MessageItem> items = new ArrayList<MessageItem>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MessageItem item = new MessageItem();
					item.setId(object.getString("id"));
					item.setType(object.getString("type"));
					item.setTitle(object.getString("title"));
					item.setContent(object.getString("content"));
					item.setUrl(object.getString("url"));
					item.setImageUrl(object.optString("imageUrl"));
					item.setTime(object.getString("time"));
					item.setStatus(object.getString("status"));
					items.add(item);
				}
				messages = items;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isValid() {
		return base.isValid();
	}

	/** True when the reply is valid and its message list could be read. */
	public boolean isSuccess() {
		return base.isValid() && messages != null;
	}

	public ArrayList<MessageItem> getMessages() {
		return messages;
	}
}
