/*
 * Sends the params to the uploadhead service through postEncrypted and wraps the decrypted reply
 * in an AvatarUploadResponse; null params, no network or a failed request return null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.AvatarUploadResponse;

public class UploadHeadHttp extends BaseHttp {
	public AvatarUploadResponse uploadHead(Context context, BaseParams param) {
		AvatarUploadResponse resp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/sso/point/uploadhead", param);
			if (res != null) {
				resp = new AvatarUploadResponse(res);
			}
		}
		return resp;
	}

}
