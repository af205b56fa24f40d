/*
 * Adds nothing to AbsRequest; only its constructor runs.
 */
package cn.com.wo.http.request;

import android.content.Context;

/**
 * 免登录地址
 * 
 */
public class MailREGRequest extends AbsRequest {

	public MailREGRequest(Context context) {
		super(context);
	}

}
