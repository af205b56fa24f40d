/*
 * Forwards broadcasts to SmsReceiver only on Android 4.4 or later, and only while this app is the
 * default SMS app.
 */
package com.soldabex.safe.module.phone.fakeclient.sms.mockimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import com.soldabex.safe.module.phone.listener.sms.SmsReceiver;

/**
 * Mock实现继承自SmsReceiver用于{4.4以上}
 *
 */

public class SmsReceiverMock extends SmsReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first because Telephony.Sms.getDefaultSmsPackage exists only from API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (!context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context))) {
            return;
        }
        super.onReceive(context, intent);
    }
}
