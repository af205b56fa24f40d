package com.soldabex.safe.sdk.internal;

import android.telephony.TelephonyManager;

/**
 * Returns true for ringing, for off-hook that follows ringing, and for idle that follows ringing.
 * Other idle keeps the previous result, and anything else is false. A repeated state returns the
 * cached result.
 */
public final class CallStateResolver {

	private static boolean lastResult;
	private static int lastState;

	CallStateResolver() {
	}

	public synchronized static boolean resolveState(int state) {
		if (state == lastState) {
			return lastResult;
		}
		boolean result = true;
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			// 响铃状态结果为 true
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (lastState != TelephonyManager.CALL_STATE_RINGING) {
				result = false;
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (lastState != TelephonyManager.CALL_STATE_RINGING) {
				result = lastResult;
			}
		} else {
			result = false;
		}
		lastResult = result;
		lastState = state;
		return result;
	}
}
