package com.solsalix.extlib.smsfilter.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the host app's sign-in screen when a report request needs a signed-in user.
 */
public class LoginHelper {
    /** The host app's sign-in screen. */
    public static String loginActivity = "cn.com.wo.activity.UserLoginActivity";

    public static void goLogin(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), loginActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
