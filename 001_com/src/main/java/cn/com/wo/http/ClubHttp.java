/*
 * Posts the params to the club service through postEncrypted and wraps the decrypted reply in a
 * UrlResponse; null params or any failure return null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.UrlResponse;

public class ClubHttp extends BaseHttp {

	public UrlResponse queryClub(Context context, BaseParams param) {
		UrlResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/sso/point/club", param);
			if (res != null) {
				resp = new UrlResponse(res);
			}
		}
		return resp;
	}
}
