/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString and wraps it in a
 * MailLoginRespone; the TAG constant is not used in this class.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.MailLoginRespone;

public class MailLogin extends DataWLL {
	private static final String TAG="MailLogin";
	/**
	 * A null request or a null reply string makes this return null.
	 */
	public MailLoginRespone getResponeObject(Context ct,AbsRequest request) {
		MailLoginRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol026",request);
			if(responsestring != null){
				respone = new MailLoginRespone(responsestring);
			}
		}		
		return respone;
	}
}
