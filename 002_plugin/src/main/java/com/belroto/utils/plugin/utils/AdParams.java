package com.belroto.utils.plugin.utils;

import android.text.TextUtils;

import com.belroto.utils.comm.PM;
import com.belroto.utils.plugin.net.DeviceParamsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Params of an ad request: the host's params plus media id and device params.
 */
public class AdParams {

	/** The host's params as strings. */
	public static Map<String, String> fromMap(Map<String, Object> params) {
		Map<String, String> result = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (e.getValue() != null) {
					result.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		return result;
	}

	public static Map<String, String> build(Map<String, Object> params) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : new DeviceParamsProvider().getParams().entrySet()) {
			if (e.getValue() != null) {
				result.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		String mediaId = PM.getInstance().getMediaId();
		if (!TextUtils.isEmpty(mediaId)) {
			result.put("mediaId", mediaId);
		}
		result.putAll(fromMap(params));
		return result;
	}
}
