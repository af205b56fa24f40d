/*
 * Fetches version-check data through the inherited encrypted POST and parses it into a
 * CheckAppVersionRespone, logging both the raw reply and the parsed object.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.CheckAppVersionRespone;
import cn.com.wo.util.LogUtil;

public class CheckAppVersion extends DataWLL{
	public CheckAppVersionRespone getResponeObject(Context context , AbsRequest request) {
		CheckAppVersionRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/online/services/ol020", request);
			LogUtil.DZYJTT("CheckAppVersionRespone res:"+res);
			// A null reply covers no network, a non-200 status or any failure inside
			// getResponString.
			if(res!=null){
				r = new CheckAppVersionRespone(res);
				LogUtil.DZYJTT("CheckAppVersionRespone respp:"+r.toString());
			}
		}
		return r;
	}
}
