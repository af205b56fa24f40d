/*
 * Common send operations for the two SmsManager wrappers that SMSUtil picks between.
 */
package com.tencent.tmsecure.utils;

import android.app.PendingIntent;

interface SmsSender {
    public void sendMessage(String number,String message);
    public void sendMessageWithIntent(String number, String message, PendingIntent sentIntent);
}
