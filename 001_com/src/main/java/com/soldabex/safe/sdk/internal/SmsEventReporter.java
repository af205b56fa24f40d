package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

/**
 * Singleton that removes duplicate SMS events from the receiver and from the database observer
 * before posting them.
 */
public final class SmsEventReporter implements SmsReceiveCallback {

	private long lastEventTime;
	private SmsTabbEntity lastSms;

	private static SmsEventReporter instance = new SmsEventReporter();

	public static SmsReceiveCallback getInstance() {
		return instance;
	}

	private SmsEventReporter() {
	}

	@Override
	public synchronized void onSmsReceived(SmsTabbEntity sms, boolean isAfterRefer) {
		if (sms == null) {
			return;
		}

		// A receiver event stamps the time, and observer events within 500 ms after it are
		// dropped. An SMS equal to the last one reported is never posted again.
		if (!isAfterRefer) {
			lastEventTime = System.currentTimeMillis();
		} else if (Math.abs(System.currentTimeMillis() - lastEventTime) < 500) {
			return;
		}

		if (lastSms == null) {
			reportSms(sms);
		} else {
			if (!lastSms.equals(sms)) {
				reportSms(sms);
			}
		}
	}

	private void reportSms(SmsTabbEntity sms) {
		EventMessage smsEvent = new EventMessage("event_name_sms_receiver");
		smsEvent.args = new Object[]{sms};
		lastSms = sms;
		MessageDispatcher.InstanceHolder.getInstance().post(smsEvent);
	}
}
