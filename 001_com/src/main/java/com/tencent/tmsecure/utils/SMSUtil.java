/*
 * Sends an SMS to a number, choosing one of the two SmsSender implementations by SDK version. If
 * sending throws, it opens the messaging app's compose screen filled with the same number and text
 * instead.
 */
package com.tencent.tmsecure.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public abstract class SMSUtil {
    private static void openSmsComposer(Context context,String number,String body) {
        // The smsto URI and the "address" and "sms_body" extras carry the recipient and text to
        // the composer.
        Uri uri = Uri.parse("smsto:" + number);
        Intent sms = new Intent(Intent.ACTION_VIEW, uri);
        sms.putExtra("address", number);
        sms.putExtra("sms_body", body);
        sms.setType("vnd.android-dir/mms-sms");
        context.startActivity(sms);
    }
    public static void sendSMS(String number, String message, Context context) {
        // The number is logged as the tag and the message as the text.
        Log.i(number, message);
        // A null number or message returns quietly, with nothing sent and no composer opened.
        if(number==null||message==null)
            return;
        SmsSender sender = null;
        // Above CUPCAKE the platform SmsManager is used, while CUPCAKE and older use the gsm one.
        if(SDKUtil.getSDKVersion()>Build.VERSION_CODES.CUPCAKE) {
            sender = new TelephonySmsSender();
        }else {
            sender = new GsmSmsSender();
        }
        try {
            sender.sendMessage(number, message);
        } catch (Exception e) {
            // Sending directly failed; let the user send it from the SMS app instead.
            try {
                // If the composer also fails, the error is swallowed, so the caller gets no sign
                // of success or failure.
                openSmsComposer(context, number, message);
            } catch (Exception e2) {
            }
        }
    }
}
