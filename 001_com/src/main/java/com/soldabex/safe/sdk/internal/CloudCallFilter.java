/*
 * Call filter that asks the server about the caller: it sends a single call log payload, then
 * blocks the call as a swindle when the scan response lists the caller's number, and passes it to
 * the next filter otherwise.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.tcprotect.callfilter.cloud.CallScanEntity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/*
* 通话云
*
*/
public final class CloudCallFilter extends CallFilterChain.BaseCallFilter {

	@Override
	public final void filterCall(final FilteredCallEntity entity, final ActionCallback callback) {
		ResultCallback3 resultCallback = new ResultCallback3<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				List<CallScanEntity> scanResults = CallScanParser.parseCallScanResult(response);
				// A null or empty result, no matching number, or a request error all lead to
				// passToNext, so a failed lookup never blocks the call.
				if (!EmptyChecks.isEmpty(scanResults)) {
					Iterator<CallScanEntity> iterator = scanResults.iterator();
					CallScanEntity scanEntity;
					// Finds the result whose number matches; if none matches it passes the call
					// on to the next filter.
					do {
						if (!iterator.hasNext()) {
							CloudCallFilter.this.passToNext(entity, callback);
							return;
						}
						scanEntity = iterator.next();
					} while (!scanEntity.number.equals(entity.number));
					// The matched entry's push numbers and detail are copied onto the entity
					// before blockCall stores it.
					entity.pushNumbers = scanEntity.pushNumbers;
					entity.detail = scanEntity.detail;
					CloudCallFilter.this.blockCall(entity, Rule.Smart.SWINDLE_CALL, callback);
				} else {
					CloudCallFilter.this.passToNext(entity, callback);
				}

			}

			@Override
			public void onError(Throwable error) {
				CloudCallFilter.this.passToNext(entity, callback);
			}
		};
		// Without a network the same payload and callback go to RequestQueue instead of being
		// posted directly.
		if (Network.isNetworkAvailable(SdkEnvironment.getContext())) {
			HttpClient2.post(CallLogUploader.buildSingleCallLogJson(entity), resultCallback, null);
		} else {
			RequestQueue.getInstance().enqueue(CallLogUploader.buildSingleCallLogJson(entity), resultCallback, null);
		}
	}
}
