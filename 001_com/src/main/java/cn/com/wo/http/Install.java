/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString and wraps it in an
 * InstallRespone, without any logging.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.InstallRespone;

public class Install extends DataWLL {
	/**
	 * A null request or a null reply gives a null result.
	 */
	public InstallRespone getResponeObject(Context ct,AbsRequest request) {
		InstallRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol012",request);
			if(responsestring != null){
				respone = new InstallRespone(responsestring);
			}
		}		
		return respone;
	}
	
}
