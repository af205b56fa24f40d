/*
 * Fetches multimedia data through the inherited encrypted POST, logs the raw reply, and parses it
 * into a MultimediaRespone whose toString is logged too.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.MultimediaRespone;
import cn.com.wo.util.LogUtil;

public class Multimedia extends DataWLL{
	public MultimediaRespone getResponeObject(Context context , AbsRequest request) {
		MultimediaRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/online/services/ol033", request);
			LogUtil.DZYJTT("MultimediaRespone res:"+res);
			if(res!=null){
				r = new MultimediaRespone(res);
				LogUtil.DZYJTT("MultimediaRespone respp:"+r.toString());
			}
		}
		return r;
	}
}
