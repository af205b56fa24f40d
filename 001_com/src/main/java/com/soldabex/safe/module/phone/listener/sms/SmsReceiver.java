/*
 * Builds one message record from the pdus extra of a broadcast and hands it to SmsEventReporter.
 * On devices below Android 4.4 it also suppresses the broadcast.
 */
package com.soldabex.safe.module.phone.listener.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsMessage;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.sdk.internal.PhoneNumberHelper;
import com.soldabex.safe.sdk.internal.SmsEventReporter;

/**
 * 短信监控
 *
 */

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        String sender = null;
        StringBuilder body = new StringBuilder();
        long date = 0;
        if (pdus != null) {
            // Each part of a multipart message arrives as a separate PDU: the bodies are joined in
            // order, while the sender and date end up as those of the last part.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
                sender = PhoneNumberHelper.normalizePhoneNumber(sms.getDisplayOriginatingAddress()).replaceAll("-","");
                body.append(sms.getDisplayMessageBody());
                date = sms.getTimestampMillis();
            }

            // A missing or empty sender stops processing, so nothing is reported.
            if (sender == null || sender.length() == 0) {
                return;
            }

            SmsTabbEntity smsTabbEntity = new SmsTabbEntity();
            smsTabbEntity.address = sender;
            smsTabbEntity.date = date;
            smsTabbEntity.body = body.toString();

            SmsEventReporter.getInstance().onSmsReceived(smsTabbEntity,false);

            // Below API 19 the SMS broadcast is ordered, so aborting it keeps lower-priority
            // receivers from getting it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                abortBroadcast();
            }
        }
    }
}
