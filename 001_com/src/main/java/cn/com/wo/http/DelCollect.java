/*
 * Sends a delete-from-collection request through the shared DataWLL round trip and returns a
 * DelCollectRespone, or null when the request or reply is null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.DelCollectRespone;

public class DelCollect extends DataWLL {

	/**
	 * 删除收藏
	 */
	
	public DelCollectRespone getResponeObject(Context context , AbsRequest request) {
		DelCollectRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj006", request);
			if(res!=null){
				r = new DelCollectRespone(res);
			}
		}
		return r;
	}
}
