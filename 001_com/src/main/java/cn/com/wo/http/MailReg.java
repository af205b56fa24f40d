/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString and wraps it in a
 * MailREGRespone; the TAG constant is not used in this class.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.MailREGRespone;

public class MailReg extends DataWLL {
	private static final String TAG="MailReg";
	/**
	 * A null request or a null reply string makes this return null.
	 */
	public MailREGRespone getResponeObject(Context ct,AbsRequest request) {
		MailREGRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol025",request);
			if(responsestring != null){
				respone = new MailREGRespone(responsestring);
			}
		}		
		return respone;
	}
}
