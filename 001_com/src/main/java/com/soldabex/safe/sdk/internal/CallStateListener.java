package com.soldabex.safe.sdk.internal;

import android.app.Service;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Posts one shared call event and skips a post when active flag, number and state all match the
 * last one.
 */
public final class CallStateListener extends PhoneStateListener implements CallEventListener {

	private boolean callActive;
	private String lastNumber = "";
	private int lastState;
	private final EventMessage callEvent = new EventMessage("event_name_call_receiver");

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// On idle the listener unregisters itself. If no call was active, it still sends a final
		// idle notice with the last number.
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			TelephonyManager tm = (TelephonyManager) SdkEnvironment.getContext().getSystemService(Service.TELEPHONY_SERVICE);
			tm.listen(this, PhoneStateListener.LISTEN_NONE);
			if (!callActive) {
				//剩余等待状态通知
				dispatchCallState(false, lastNumber, state);
			}
		}
	}

	@Override
	public void onCallStarted(String number, int state) {
		dispatchCallState(true, number, state);
	}

	@Override
	public void onCallEnded(String number, int state) {
		dispatchCallState(false, number, state);
	}

	public synchronized void dispatchCallState(boolean active, String number, int state) {
		if (active != callActive || !number.equals(lastNumber) || state != lastState) {
			// Ringing or off-hook clears the cancelled flag so the reused event is delivered
			// again.
			if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
				callEvent.cancelled = false;
			}

			callEvent.args = new Object[]{active, number, state, System.currentTimeMillis()};
			MessageDispatcher.InstanceHolder.getInstance().post(callEvent);
			callActive = active;
			// Idle resets the number, so the next call is reported even when it comes from the
			// same number.
			if (state == TelephonyManager.CALL_STATE_IDLE) {
				lastNumber = "";
			} else {
				lastNumber = number;
			}
			lastState = state;
		}
	}
}
