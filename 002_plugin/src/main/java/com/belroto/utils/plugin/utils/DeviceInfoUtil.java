package com.belroto.utils.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;

import java.util.UUID;

/**
 * Device id and last known location for the ad reports.
 */
public class DeviceInfoUtil {

	/** A random id made once per install. */
	public static String getUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("zxf_config", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	/** x = latitude, y = longitude; -999 when unknown. */
	public static PointF getLocation(Context context) throws SecurityException {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		if (lm != null) {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
		}
		if (location == null) {
			return new PointF(-999, -999);
		}
		return new PointF((float) location.getLatitude(), (float) location.getLongitude());
	}
}
