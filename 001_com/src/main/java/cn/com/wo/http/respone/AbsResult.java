/*
 * Parses a JSON response body for its subclasses. The constructor keeps the parsed root in jo and
 * turns each msg.errMsg entry into a MessageItem. It sets result only when that list exists and is
 * empty. Subclasses call super(json) and read jo only when result is true.
 */
package cn.com.wo.http.respone;

import cn.com.wo.http.domain.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsResult {
	boolean result = false;
	private List<MessageItem> errMsgs = null;
	JSONObject jo;

	public AbsResult(String json) {
		// Null or empty input leaves jo and errMsgs null, so result stays false.
		if (json == null) {

		} else if ("".equals(json)) {

		} else {
			try {

				jo = new JSONObject(json);

				if(!jo.isNull("msg"))
				{
					JSONObject msg = jo.getJSONObject("msg");
					errMsgs = new ArrayList<MessageItem>();
					// If msg has no errMsg, this throws after errMsgs was set, leaving an empty
					// list but result false.
					JSONArray errMsg = msg.getJSONArray("errMsg");
					
					addMsg(errMsgs, errMsg);
				}
				
				// success only when a "msg" block was present and carried no errors
				if(errMsgs != null && errMsgs.size() == 0)
				{
					result = true;
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * An entry lacking msgID or msgTxt is skipped on its own; the rest are still added.
	 */
	private void addMsg(List<MessageItem> mapList,JSONArray obj) {
		int leng = obj.length();
		if (leng > 0) {
			for (int i = 0; i < leng; i++) {
				try {
					JSONObject jo = obj.getJSONObject(i);
					MessageItem mi = new MessageItem();
					mi.setM_msgID(jo.getString("msgID"));
					mi.setM_msgTxt(jo.getString("msgTxt"));
					mapList.add(mi);
				}
				 catch (Exception ex) 
				 {
					
				} 
			}
		}
	}

	public List<MessageItem> getErrMsg() {
		return errMsgs;
	}

	public boolean getResult() {
		return result;
	}


	public void setErrMsg(List<MessageItem> errMsgs) {
		this.errMsgs = errMsgs;
	}
	
	
}
