/*
 * Sends an add-to-collection request through the shared DataWLL round trip and wraps the decrypted
 * reply in an AddCollectRespone, or returns null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.AddCollectRespone;

/**
 * 收藏
 */
public class AddCollect extends DataWLL {
	public AddCollectRespone getResponeObject(Context context , AbsRequest request) {
		AddCollectRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/sso/json/sj005", request);
			if(res!=null){
				r = new AddCollectRespone(res); 
			}
		}
		return r;
	}
}
