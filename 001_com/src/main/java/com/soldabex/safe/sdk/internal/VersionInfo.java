package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version of the host app, from its package info.
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    private static PackageInfo info() {
        Context context = SdkEnvironment.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = info();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = info();
        return info != null && info.versionName != null ? info.versionName : "";
    }
}
