/*
 * Takes the token and status strings from a valid reply.
 */
package cn.com.wo.http.response;

import org.json.JSONException;

public class TokenResponse extends BaseResponse{

	public TokenResponse(String text) {
		super(text);
		//http请求成功返回
		if(this.valid){
			try {
				
				//返回的token
				this.token = json.getString("tkn");
				
				this.status=json.getString("status");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * These initializers run before the constructor body, so both fields stay empty unless read.
	 */
	public String token = "";
	public String status = "";
}
