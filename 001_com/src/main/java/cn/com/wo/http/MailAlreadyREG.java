/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString and wraps it in a
 * MainADREGRespone; the TAG constant is declared but never logged here.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.MainADREGRespone;

public class MailAlreadyREG extends DataWLL {
	private static final String TAG="MailAlreadyREG";
	/**
	 * A null request or a null reply string makes this return null.
	 */
	public MainADREGRespone getResponeObject(Context ct,AbsRequest request) {
		MainADREGRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol021",request);
			if(responsestring != null){
				respone = new MainADREGRespone(responsestring);
			}
		}		
		return respone;
	}
}
