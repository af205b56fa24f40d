/*
 * Takes the version name and download URL from a valid reply's verInf object.
 */
package cn.com.wo.http.response;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResponse extends BaseResponse {
	public VersionResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				JSONObject verInf = json.getJSONObject("verInf");
				if(verInf!=null){
					// Both keys are read before either field is set, so a missing one leaves both
					// fields empty.
					String versionName = verInf.getString("verNm");
					String downloadUrl = verInf.getString("dwnUrl");
					this.versionName=versionName;
					this.downloadUrl=downloadUrl;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public String versionName="";
	public String downloadUrl="";
}
