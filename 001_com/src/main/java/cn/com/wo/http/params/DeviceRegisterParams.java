/*
 * Device registration params. Every argument is written onto the base object, replacing the base
 * values of imei, appVer, sys, sysVer, mblNum, mblFirm and mblType.
 */
package cn.com.wo.http.params;

import android.content.Context;

import org.json.JSONException;

public class DeviceRegisterParams extends BaseParams {

	public DeviceRegisterParams(Context context, String jgRegId, String imei, String imsi, String devId, String lon, String lat, String appVer, String sys, String sysVer, String mblNum, String mblFirm, String mblType) {
		super(context);
		try {
			// A null argument removes its key, even a key the base constructor had filled.
			mObject.put("jgRegId", jgRegId);
			mObject.put("imei", imei);
			mObject.put("imsi", imsi);
			mObject.put("devId", devId);
			mObject.put("lon", lon);
			mObject.put("lat", lat);
			mObject.put("appVer", appVer);
			mObject.put("sys", sys);
			mObject.put("sysVer", sysVer);
			mObject.put("mblNum", mblNum);
			mObject.put("mblFirm", mblFirm);
			mObject.put("mblType", mblType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
