/*
 * Builds JSON request strings through DeviceInfo.buildPayload. Each builder appends at most one
 * object to the message body and supplies a ResultCodes value naming the request. Only the
 * strategy request is public, and it goes through PhoneStrategyPayload.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneRequests {

	/**
	 * Status request: the body stays empty and only the code is sent.
	 */
	private static String buildStatusRequest() {
		return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
			@Override
			public void fillMessageBody(JSONArray body) {
				// NO OP
			}

			@Override
			public int getUuid() {				
				return ResultCodes.CODE_2;
			}
		});
	}
	private static String buildPhoneRequest(final String phone) {
		return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
			@Override
			public void fillMessageBody(JSONArray body) throws JSONException {
				final JSONObject json = new JSONObject();
				json.put("phone", phone);
				body.put(json);
			}

			@Override
			public int getUuid() {
				return ResultCodes.CODE_301;
			}
		});
	}

	/**
	 * Carries the same body as the phone request; only the code differs, CODE_300 instead of
	 * CODE_301.
	 */
	private static String buildPhoneCodeRequest(final String phone) {
		return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
			@Override
			public void fillMessageBody(JSONArray body) throws JSONException {
				final JSONObject json = new JSONObject();
				json.put("phone", phone);
				body.put(json);
			}

			@Override
			public int getUuid() {
				return ResultCodes.CODE_300;
			}
		});
	}

	/**
	 * Has the same phone and strategy fields as PhoneStrategyPayload but is tagged CODE_304 rather
	 * than CODE_303, so the two are not interchangeable.
	 */
	private static String buildStrategyRequest(final String phone, final String strategyId) {
		return DeviceInfo.buildPayload(new DeviceInfo.PayloadBuilder() {
			@Override
			public void fillMessageBody(JSONArray body) throws JSONException {
				final JSONObject json = new JSONObject();
				json.put("phone", phone);
				json.put("strategyId", strategyId);

				body.put(json);
			}

			@Override
			public int getUuid() {
				return ResultCodes.CODE_304;
			}
		});
	}

	public static String buildPhoneStrategyRequest(final String phone, final String strategyId) {
		return DeviceInfo.buildPayload(new PhoneStrategyPayload(phone, strategyId));
	}
}
