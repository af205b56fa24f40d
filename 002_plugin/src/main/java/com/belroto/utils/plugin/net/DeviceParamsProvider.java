package com.belroto.utils.plugin.net;

import android.os.Build;

import com.belroto.utils.comm.PM;
import com.belroto.utils.plugin.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Device params sent with ad requests and reports.
 */
public class DeviceParamsProvider {

	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sdkVersion", "2.0.7");
		params.put("os", "android");
		params.put("osv", Build.VERSION.RELEASE);
		params.put("make", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("brand", Build.BRAND);
		params.put("imei", PM.getInstance().getApplicationContext() == null ? ""
				: DeviceInfoUtil.getUuid(PM.getInstance().getApplicationContext()));
		return params;
	}
}
