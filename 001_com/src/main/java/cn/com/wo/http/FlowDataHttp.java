package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.FlowParser;

public class FlowDataHttp extends BaseHttp {

	public FlowParser getFlowData(Context context, BaseParams params) {
		FlowParser parser = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol035", params);
			Log.i("FlowData", "res:"+res);
			Log.i("FlowData", "url:http://service.example/online/services/ol035" + params);
			// A null reply, like null params, makes the method return null instead of a parser.
			if(res != null) {
				parser = new FlowParser(res);
			}
		}
		return parser;
	}
}
