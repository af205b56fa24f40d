/*
 * Turns a call scan response into CallScanEntity objects, one per JSON object in the message body,
 * reading phone, status, detail and pushPhoneList with the optional getters.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.tcprotect.callfilter.cloud.CallScanEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 通话扫描
*
*/
public final class CallScanParser {

	public static List<CallScanEntity> parseCallScanResult(JSONObject object) {
		ArrayList<CallScanEntity> entities;
		List<CallScanEntity> result = null;
		ResponseParser2.ResponseData data = ResponseParser2.parse(object);
		// Returns null, not an empty list, for any code other than 200 or for an empty or missing
		// body; items that are not objects are skipped, so the list can be shorter than the array.
		if (data.code != 200) {
			return result;
		} else {
			JSONArray array = data.messageBody;
			if (array != null && array.length() != 0) {
				int n = array.length();
				entities = new ArrayList<>(n);
				for (int i = 0; i < n; ++i) {
					JSONObject item = array.optJSONObject(i);
					if (item != null) {
						CallScanEntity entity = new CallScanEntity();
						entity.number = item.optString("phone");
						entity.status = item.optInt("status");
						entity.detail = item.optString("detail");
						// optString() returns an empty string when "pushPhoneList" is missing.
						entity.pushNumbers = item.optString("pushPhoneList");
						entities.add(entity);
					}
				}
				return entities;
			} else {
				return result;
			}
		}
	}
}
