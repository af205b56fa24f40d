/*
 * Requests data through DataWLL and builds a ShanPingRespone from the reply, which unlike the
 * other responses also receives the Context; null means no reply.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.ShanPingRespone;
import cn.com.wo.util.LogUtil;

public class ShanPing extends DataWLL {
	
	public ShanPingRespone getResponeObject(Context context , AbsRequest request) {
		ShanPingRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/online/services/ol017", request);
			LogUtil.DZYJTT("ShanPing res:"+res);
			if(res!=null){
				r = new ShanPingRespone(context , res);
				LogUtil.DZYJTT("ShanPing respp:"+r.toString());
			}
		}
		return r;
	}
}
