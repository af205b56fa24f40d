/*
 * Base of the request classes. Its constructor fills the protected JSONObject with device and app
 * details and the phone number kept in DataPreferences. Each subclass then adds or replaces keys,
 * and the result is read through getRequest(). A JSONException stops the filling early and leaves
 * only the keys put so far.
 */
package cn.com.wo.http.request;

import android.content.Context;
import android.os.Build;

import cn.com.wo.data.DataPreferences;
import cn.com.wo.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsRequest {

	protected JSONObject request;

	public AbsRequest(Context context) {
		try {
			request = new JSONObject();

			String typ = Build.MODEL;
			if (typ == null) {
				typ = "";
			}
			// Spaces are stripped, so a model string "AB 12" is sent as "AB12". A null model is
			// turned into an empty string first, so replaceAll always has a string to work on.
			typ = typ.replaceAll(" ", "");
			request.put("mblType", typ);
			request.put("imei", JsonUtil.getPhoneIMEI(context));
			request.put("appVer", JsonUtil.getVersion(context));

				DataPreferences pref = DataPreferences.getInstance(context);

				request.put("mblNum", pref.getPhoneNumber());

			request.put("sysVer", android.os.Build.VERSION.RELEASE);
			request.put("debug", false);
			request.put("mblFirm", android.os.Build.MANUFACTURER);
			request.put("sys", "android");
		} catch (JSONException e) {
		}

	}

	public JSONObject getRequest() {
		return request;
	}

}
