package com.velroto.reverselookup.util;

import android.util.Log;

/**
 * Log output of the caller-ID library; debug and info lines only while DEBUG is set.
 */
public class LogUtil {
    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
