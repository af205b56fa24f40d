/*
 * On success, reads tkn into tak and then reads status. If tkn is missing, status is never read
 * and both stay empty strings.
 */
package cn.com.wo.http.respone;

import org.json.JSONException;

public class UserLoginResponse extends AbsResult {
	public String tak = "";
	public String status = "";
	
	public UserLoginResponse(String str) {
		super(str);
		
		if(this.result)
		{
			try {
				tak=jo.getString("tkn");
				status = jo.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
