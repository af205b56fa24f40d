/*
 * Fetches the reply from a fixed endpoint through the inherited getResponString, logs it several
 * times together with the endpoint joined to the request, and parses it into a NewsTitleRespone.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.NewsTitleRespone;

public class NewsTitleHttp extends DataWLL {
	private static final String TAG="NewsTitleHttp";
	public NewsTitleRespone getResponeObject(Context ct,AbsRequest request) {
		NewsTitleRespone respone = null;
		if(request != null){
			String responsestring = getResponString(ct,"http://services.example/online/services/ol009",request);
			// Appending an empty string turns a null reply into the text "null", so this log call
			// always gets a non-null message.
			Log.d("zyj::",responsestring+"");
			Log.i(TAG, "res:"+responsestring);
			Log.i(TAG, "url:"+("http://services.example/online/services/ol009"+request));
			if(responsestring != null){
				respone = new NewsTitleRespone(responsestring);
			}
		}		
		return respone;
	}
}
