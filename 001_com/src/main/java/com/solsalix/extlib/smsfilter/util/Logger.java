package com.solsalix.extlib.smsfilter.util;

import android.util.Log;

/**
 * Log output of the SMS filter library; log writes only while enabled is set.
 */
public class Logger {
    private static final String TAG = "SmsFilter";
    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
