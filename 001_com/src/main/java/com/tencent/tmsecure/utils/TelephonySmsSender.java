/*
 * Wraps the platform android.telephony SmsManager, fetched once at construction, as an SmsSender;
 * SMSUtil uses it on SDK versions above CUPCAKE.
 */
package com.tencent.tmsecure.utils;

import android.app.PendingIntent;

import java.util.ArrayList;

final class TelephonySmsSender implements SmsSender {
    private android.telephony.SmsManager smsManager;
    public TelephonySmsSender() {
        this.smsManager = android.telephony.SmsManager.getDefault();
    }
    @Override
    public void sendMessage(String number, String message) {
        // Longer messages are split into several parts
        if(message.length()>70) {
            // Only text over 70 characters is divided, and each part is sent as a separate SMS
            // without sent or delivery intents.
            ArrayList<String> parts = smsManager.divideMessage(message);
            for(String part:parts) {
                smsManager.sendTextMessage(number, null, part, null, null);
            }
        }else {
            smsManager.sendTextMessage(number, null, message, null, null);
        }
    }
    @Override
    public void sendMessageWithIntent(String number, String message, PendingIntent sentIntent) {
        // There is no splitting here, so the whole text goes in one send call and sentIntent
        // reports only on that call.
        smsManager.sendTextMessage(number, null, message, sentIntent, null);
    }
}
