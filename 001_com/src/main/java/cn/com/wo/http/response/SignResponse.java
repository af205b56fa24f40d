package cn.com.wo.http.response;

import cn.com.wo.http.domain.SignInfo;

import org.json.JSONException;

/**
 * Reply of the sign-in query: whether the user has signed in today ("signStatus").
 */
public class SignResponse extends BaseResponse {

	private SignInfo sign;

	public SignResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				SignInfo info = new SignInfo();
				info.setSignStatus(json.getString("signStatus"));
				sign = info;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public SignInfo getSign() {
		return sign;
	}
}
