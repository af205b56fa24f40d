/*
 * Requests video data through the inherited encrypted POST, logs the reply and endpoint, and
 * parses the text into a VideoRespone, or returns null.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.VideoRespone;

public class VideoMessage extends DataWLL{

	private static final String TAG = "VideoMessage";
	public VideoRespone getResponeObject(Context context , AbsRequest request) {
		VideoRespone r = null;
		if (request != null) {
			String res = getResponString(context, "http://portal.example/online/services/ol032", request);
			Log.i(TAG, "res:"+res);
			Log.i(TAG, "url:"+"http://portal.example/online/services/ol032"+request);
			if(res!=null){
				r = new VideoRespone(res);
			}
		}
		return r;
	}
}
