package com.tencent.tmsecure.utils;

import android.os.Build;

/**
 * The platform's SDK level.
 */
public class SDKUtil {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
