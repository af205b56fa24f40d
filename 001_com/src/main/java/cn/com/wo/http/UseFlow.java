/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString, logs it, and
 * parses it into a UseFlowRespone that also receives the Context.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.UseFlowRespone;

public class UseFlow extends DataWLL {
	private static final String TAG="UseFlow";
	public UseFlowRespone getResponeObject(Context ct,AbsRequest request) {
		UseFlowRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol010",request);
			// Appending an empty string lets a null reply be logged as "null" instead of passing
			// null as the message.
			Log.d("zyj::",responsestring+"");
			Log.i(TAG, "res:"+responsestring);
			Log.i(TAG, "url:"+("http://services.example/online/services/ol010"+request));
			if(responsestring != null){
				// Only reached with a non-null reply; otherwise the method returns null.
				respone = new UseFlowRespone(ct,responsestring);
			}
		}		
		return respone;
	}
	
}
