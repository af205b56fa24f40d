package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Invites a number that has not signed in to the family guard: opens the SMS editor addressed to
 * it with the invitation text, for the user to send.
 */
public final class SmsInviter {

    private SmsInviter() {
    }

    public static void sendInvite(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", ThemeManager.getSkin().getStringByName("hc_invite_sms_content"));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
