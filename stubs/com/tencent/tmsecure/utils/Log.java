/*
 * Stand-in for Tencent's secure SDK (tmsecure) logger com.tencent.tmsecure.utils.Log, which no
 * registry serves; writes to android.util.Log.
 */
package com.tencent.tmsecure.utils;

public final class Log {
    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
