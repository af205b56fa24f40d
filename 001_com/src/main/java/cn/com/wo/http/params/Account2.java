package cn.com.wo.http.params;

import android.content.Context;

/**
 * The user's token and number (tkn, mblNum) of {@link TokenPhoneParams} under the name the home
 * screen's cloud-storage request uses.
 */
public class Account2 extends TokenPhoneParams {

	public Account2(Context context, String tkn, String phone) {
		super(context, tkn, phone);
	}
}
