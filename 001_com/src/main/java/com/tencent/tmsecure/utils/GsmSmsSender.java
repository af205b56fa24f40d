/*
 * Wraps the older android.telephony.gsm SmsManager, fetched once at construction, as an SmsSender;
 * SMSUtil uses it on SDK versions up to CUPCAKE.
 */
package com.tencent.tmsecure.utils;

import android.app.PendingIntent;

import java.util.ArrayList;

final class GsmSmsSender implements SmsSender {
    private android.telephony.gsm.SmsManager smsManager;
    public GsmSmsSender() {
        this.smsManager = android.telephony.gsm.SmsManager.getDefault();
    }

    @Override
    public void sendMessage(String number,String message) {
        // Longer messages are split into several parts
        if(message.length()>70) {
            // Text of 70 characters or fewer goes out as one SMS, while 71 or more is split here
            // and each part is sent as its own SMS, with no sent or delivery intents.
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
        // The text is sent whole, without splitting, so sentIntent reports on that single send
        // only.
        smsManager.sendTextMessage(number, null, message, sentIntent, null);
    }
}
