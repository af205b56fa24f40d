/*
 * Calls the ol020 service through postEncrypted and wraps the decrypted reply in a
 * VersionResponse. Null params, no network or any request failure all return null, so callers must
 * check for null.
 */
package cn.com.wo.http;

import android.content.Context;

import cn.com.wo.http.params.BaseParams;
import cn.com.wo.http.response.VersionResponse;
import cn.com.wo.util.LogUtils2;

public class CheckVersionHttp extends BaseHttp {

	public VersionResponse checkVersion(Context context, BaseParams param) {
		VersionResponse versionResp = null;
		if (param != null) {
			String res = this.postEncrypted(context, "http://api.example/online/services/ol020", param);
			LogUtils2.logInfo("CheckAppVersionRespone res: ", res + "");
			if (res != null) {
				versionResp = new VersionResponse(res);
				LogUtils2.logInfo("CheckAppVersionRespone respp: ", versionResp.toString());
			}
		}
		return versionResp;
	}
}
