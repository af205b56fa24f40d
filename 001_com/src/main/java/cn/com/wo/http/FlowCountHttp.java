/*
 * Fetches a FlowCallResponse by sending the given params through the inherited postEncrypted to
 * the flowcnt service. Null params or a null reply give null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.FlowCallResponse;

public class FlowCountHttp extends BaseHttp {

	public FlowCallResponse getFlowCount(Context context, BaseParams params) {
		FlowCallResponse response = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/flowcnt", params);
			if(res != null) {
				response = new FlowCallResponse(res);
			}
		}
		return response;
	}
}
