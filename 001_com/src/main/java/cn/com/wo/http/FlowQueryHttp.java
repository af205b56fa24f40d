/*
 * Queries flow through postEncrypted on the queryflow service and wraps the decrypted reply in a
 * DefaultResponse; null params, no network or a failed request return null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.DefaultResponse;

public class FlowQueryHttp extends BaseHttp {
	public DefaultResponse queryFlow(Context context, BaseParams param) {
		DefaultResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/sso/point/queryflow", param);
			if (res != null) {
				resp = new DefaultResponse(res);
			}
		}
		return resp;
	}
}
