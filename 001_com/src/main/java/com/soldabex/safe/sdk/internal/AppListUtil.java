/*
 * Static helpers for package lists. getUserApps turns each installed non-system package into a
 * SoftwareEntity holding its label, APK path, package name and version name. getWhiteListPackages
 * returns the fixed set that decides app type and filter value on install.
 */
package com.soldabex.safe.sdk.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.soldabex.safe.api.softwaremanager.entity.SoftwareEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class AppListUtil {

    public static List<SoftwareEntity> getUserApps() {
        List<PackageInfo> packages = PackageUtils.getInstalledPackageList(SdkEnvironment.getContext(), 0);
        List<PackageInfo> userPackages = new ArrayList<>();
        for (PackageInfo info : packages) {
            // Masking with FLAG_SYSTEM leaves 0 when the bit is clear, so only packages without
            // the system flag are kept.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                userPackages.add(info);
            }
        }
        userPackages.size();

        List<SoftwareEntity> result = new ArrayList<>();
        for (PackageInfo info : userPackages) {
            SoftwareEntity entity = new SoftwareEntity();
            // Each label is looked up through the package manager, one call per app.
            entity.appName = SdkEnvironment.getContext().getPackageManager().getApplicationLabel(info.applicationInfo)
                    .toString();
            entity.appPath = info.applicationInfo.sourceDir;
            entity.packageName = info.packageName;
            entity.versionName = info.versionName;
            result.add(entity);
        }
        return result;
    }

    /**
     * A new set is built on every call, so a caller that changes it affects only its own copy.
     */
    public static HashSet<String> getWhiteListPackages() {
        HashSet<String> whiteList = new HashSet<>();
        whiteList.add("com.tencent.mobileqq");
        whiteList.add("com.tencent.mm");
        whiteList.add("com.alibaba.android.rimet");
        return whiteList;
    }
}
