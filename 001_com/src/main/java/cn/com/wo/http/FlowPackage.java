/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString and parses it into
 * a FlowPackageRespone, logging both the raw reply and the parsed object.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.FlowPackageRespone;
import cn.com.wo.util.LogUtil;

public class FlowPackage extends DataWLL {
	/**
	 * Returns null if the request is null or the reply is null; the parsed object is logged only
	 * when one was built.
	 */
	public FlowPackageRespone getResponeObject(Context ct,AbsRequest request) {
		FlowPackageRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol019",request);
			LogUtil.DZYJTT("FlowPackage res:"+responsestring);
			
			if(responsestring != null){
				respone = new FlowPackageRespone(responsestring);
				LogUtil.DZYJTT("FlowPackage respp:"+respone.toString());
			}
		}
		return respone;
	}
}
