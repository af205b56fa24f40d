/*
 * On success, reads bthDt, picPth and sex from usrInf into day, pic and sex. All three stay null
 * otherwise.
 */
package cn.com.wo.http.respone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgRespone extends AbsResult{
	
	public String day;
	public String pic;
	public String sex;

	public UserMsgRespone(String json)
	{
		super(json);
		if(this.result)
		{
			try {
				JSONObject usr = jo.getJSONObject("usrInf");
				if(usr!=null)
				{
					day= usr.getString("bthDt");
					// The value is discarded, but a missing mblNum throws before pic and sex are
					// read.
					usr.getString("mblNum");
					pic=usr.getString("picPth");
					sex=usr.getString("sex");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getDay() {
		return day;
	}

	public String getPic() {
		return pic;
	}

	public String getSex() {
		return sex;
	}

}
