/*
 * On success, copies verInf.verNm and verInf.dwnUrl into newversion and newVUrl. Each field stays
 * an empty string if result is false or its key is missing.
 */
package cn.com.wo.http.respone;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAppVersionRespone extends AbsResult{
	public String newversion = "";
	public String newVUrl = "";
	public CheckAppVersionRespone(String json) {
		super(json);
		if(this.result)
		{
			try {
				JSONObject newVer = jo.getJSONObject("verInf");
				if(newVer!=null)
				{
					newversion = newVer.getString("verNm");
					newVUrl = newVer.getString("dwnUrl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
