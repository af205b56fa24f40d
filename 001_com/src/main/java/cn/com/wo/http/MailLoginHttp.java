/*
 * Sends mail-login params to the ol026 service through the inherited postEncrypted and wraps the
 * reply string in an InboxResponse.
 */
package cn.com.wo.http;

import android.content.Context;
import android.util.Log;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.InboxResponse;

public class MailLoginHttp extends BaseHttp {

	public InboxResponse loginMail(Context context, BaseParams params) {
		InboxResponse parser = null;
		if(params != null) {
			String res = postEncrypted(context, "http://service.example/online/services/ol026", params);
			Log.i("MailLogin", "url:http://service.example/online/services/ol026" + params);
			// Returns null when params are null or the post yields no reply, so callers must check
			// before use.
			if(res != null) {
				parser = new InboxResponse(res);
			}
		}
		return parser;
	}
}
