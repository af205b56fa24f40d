/*
 * A request with no fields of its own beyond those AbsRequest provides.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 登陆免登录地址
 * 
 */
public class MailLoginRequest extends AbsRequest {

	public MailLoginRequest(Context context) {
		super(context);
	}

}
