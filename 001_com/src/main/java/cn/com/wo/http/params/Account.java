package cn.com.wo.http.params;

import android.content.Context;

/**
 * The user's number and token (mblNum, tkn) of {@link PhoneTokenParams} under the name the home
 * screen's mail login uses.
 */
public class Account extends PhoneTokenParams {

	public Account(Context context, String mblNum, String token) {
		super(context, mblNum, token);
	}
}
