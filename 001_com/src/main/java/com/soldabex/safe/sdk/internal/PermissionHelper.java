package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks of the guard modules.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Whether every one of the permissions is granted. */
    public static boolean checkGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
