/*
 * Subscribes to CHECK_HEART_SMS and answers each event by scanning the SMS inbox; getInstance is
 * called each time because it also resets the pending SMS list the scan needs.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;

/**
 * The type Sms connect event handler.
 */
public final class SmsConnectEventHandler extends EventSubscriber {

    @Override
    public String getName() {
        return EventNames.CHECK_HEART_SMS;
    }

    @Override
    public void onEvent(EventMessage m) {
        Context context = SdkEnvironment.getContext();
        SmsConnectManager smsm = SmsConnectManager.getInstance(context);
        smsm.scanSmsForConnect();
    }
}
