/*
 * Parses a JSON reply and decides whether it counts as valid from the errMsg and promptMsg arrays
 * inside its msg object. Subclasses in this package then read their own fields from json, and they
 * do so only when valid is true.
 */
package cn.com.wo.http.response;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.wo.http.domain.TextPair;

public class BaseResponse  {
	boolean valid = false;
	JSONObject json;
	private List<TextPair> messages = null;
	public BaseResponse(String text)
	{
		// Null or empty text, a missing msg, or two empty arrays all leave valid false. A
		// JSONException leaves it false too, and messages may then be an empty list.
		if(text != null && !"".equals(text))
		{
			try {
				json = new JSONObject(text);
				if(!json.isNull("msg"))
				{
					JSONObject msg = json.getJSONObject("msg");
					Log.i("Messer", "msg Json : "+msg.toString());
					messages = new ArrayList<TextPair>();
					JSONArray errors = msg.getJSONArray("errMsg");
					JSONArray prompts = msg.getJSONArray("promptMsg");
					if(errors.length() != 0)
					{
						parseMessages(messages, errors);
						// Errors are checked first, and valid ends true only when no error entry
						// could be read into a TextPair.
						valid = (messages == null || messages.size() != 0) ? false : true;
					}
					else if(prompts.length() != 0)
					{
						// Prompts alone make the reply valid, whether or not their entries parse.
						parseMessages(messages, prompts);
						valid = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void parseMessages(List<TextPair> messages,JSONArray objects){
		int length = objects.length();
		if(length > 0){
			for (int i= 0;i<length;i++){
				// entries that fail to parse are skipped
				try {
					JSONObject json = objects.getJSONObject(i);
					TextPair temp = new TextPair();
						temp.setId(json.getString("msgID"));
						temp.setText(json.getString("msgTxt"));
						messages.add(temp);
				} catch (Exception e) {
				}
			
			}
		}
	}
	
	public List<TextPair> getMessages() {
		return messages;
	}
	public boolean isValid() {
		return valid;
	}
	/** The messages of the reply, under the name some screens read them. */
	public List<TextPair> getResourceList() {
		return messages;
	}
	/** The validity of the reply, under the name some screens read it. */
	public boolean isSuccess() {
		return valid;
	}
}
