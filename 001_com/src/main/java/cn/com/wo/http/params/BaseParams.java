/*
 * Base for all request parameter objects. The constructor fills one JSONObject with device, app
 * and phone fields, and subclasses add or overwrite keys on that same object.
 */
package cn.com.wo.http.params;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.util.ApkUtils;

public class BaseParams {

	protected JSONObject mObject;

	/**
	 * @return the json
	 */
	public JSONObject getJson() {
		return mObject;
	}

	public BaseParams(Context context) {
		// A JSONException is swallowed, so the fields that come after the failing put may be
		// missing.
		try {
			mObject = new JSONObject();
			
			String mblType = Build.MODEL == null ? "" : Build.MODEL;
			// Spaces are stripped, so a model "Pixel 7" is sent as "Pixel7".
			mblType = mblType.replaceAll(" ", "");
			mObject.put("mblType", mblType);
			
			mObject.put("imei", ApkUtils.getImei(context));
			mObject.put("appVer", ApkUtils.getAppVersion(context));
			
			PreferenceStore pref = PreferenceStore.getInstance(context);
			// In org.json, putting a null value removes the key, so with no stored number the
			// mblNum key is left out.
			mObject.put("mblNum", pref.getPhoneNumber());
			
			mObject.put("sysVer", Build.VERSION.RELEASE);
			mObject.put("debug", false);
			mObject.put("mblFirm", Build.MANUFACTURER);
			mObject.put("sys", "android");

		} catch (JSONException e) {
		}
	}
}
