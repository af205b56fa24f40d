package com.soldabex.safe.sdk.internal;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Device-admin look-ups for scanned apps.
 */
public final class DeviceAdminUtils {

    private DeviceAdminUtils() {
    }

    /**
     * Whether the package has an active device administrator; false for an empty name or when the
     * policy service is not there.
     */
    public static boolean isDeviceAdmin(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) SdkEnvironment.getContext()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null) {
            return false;
        }
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (packageName.equals(admin.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
