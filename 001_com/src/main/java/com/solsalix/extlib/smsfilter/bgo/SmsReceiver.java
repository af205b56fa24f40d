package com.solsalix.extlib.smsfilter.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.solsalix.extlib.smsfilter.FilterManager;
import com.solsalix.extlib.smsfilter.SmsFilterPlug;

/**
 * Hands each incoming SMS to the live filter while the app's SMS filtering is on.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0 || parts[0] == null
                || !SmsFilterPlug.isFilterSmsEnable(context)) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        if (FilterManager.getInstance(context).filter(parts[0].getOriginatingAddress(), body.toString(),
                System.currentTimeMillis()) && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
