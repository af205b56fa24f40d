/*
 * Fetches ol043 through the shared encrypted post and parses the decrypted reply as a
 * StorageResponse; null params, no network or a failed request give null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.StorageResponse;

public class Ol043Http extends BaseHttp {
	public StorageResponse fetchOl043(Context context, BaseParams param) {
		StorageResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/online/services/ol043", param);
			if (res != null) {
				resp = new StorageResponse(res);
			}
		}
		return resp;
	}

}
