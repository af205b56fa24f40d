/*
 * Writes a phone number and strategy id as one JSON object into a request body, tagged with
 * CODE_303.
 */
package com.soldabex.safe.sdk.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneStrategyPayload implements DeviceInfo.PayloadBuilder {

	final String phone;

	final String strategyId;

	public PhoneStrategyPayload(String phone, String strategyId) {
		this.phone = phone;
		this.strategyId = strategyId;
	}

	@Override
	public void fillMessageBody(JSONArray body) throws JSONException {
		final JSONObject json = new JSONObject();
		// JSONObject.put removes the key when given null, so a null phone or id is left out of the
		// object.
		json.put("phone", phone);
		json.put("strategyId", strategyId);

		body.put(json);
	}

	@Override
	public int getUuid() {
		return ResultCodes.CODE_303;
	}
}
