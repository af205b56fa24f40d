/*
 * Fetches ol023 through postEncrypted and wraps the decrypted reply in a NoOpResponse; it returns
 * null when the params are null or the request fails.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.NoOpResponse;

public class Ol023Http extends BaseHttp {
	public NoOpResponse fetchOl023(Context context, BaseParams param) {
		NoOpResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/online/services/ol023", param);
			if (res != null) {
				resp = new NoOpResponse(res);
			}
		}
		return resp;
	}

}
