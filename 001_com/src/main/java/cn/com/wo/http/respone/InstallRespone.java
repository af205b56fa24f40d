/*
 * When the result flag is true, it reads two timestamps, a channel MD5, the adTmSmp entries under
 * keys "1" and "2", and the version name and download URL into package-visible fields.
 */
package cn.com.wo.http.respone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆以及所有的调用此接口
 * 
 */
public class InstallRespone extends AbsResult {

	String actTmSmp;
	String bsOptTmSmp;
	String chnMd5;
	String gg1;
	String gg2;
	String newversion;
	String newVUrl;

	public InstallRespone(String result) {
		super(result);
		if (this.result) {
			try {
				// Lookups run in order, so a JSONException on any key leaves every field after it
				// null.
				actTmSmp = jo.getString("actTmSmp");
				bsOptTmSmp = jo.getString("bsOptTmSmp");
				chnMd5 = jo.getString("chnMd5");

				JSONObject adtm = jo.getJSONObject("adTmSmp");
				if (adtm != null) {
					gg1 = adtm.getString("1");
					gg2 = adtm.getString("2");
				}

				JSONObject version = jo.getJSONObject("verInf");
				if (version != null) {
					newversion = version.getString("verNm");
					newVUrl = version.getString("dwnUrl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
