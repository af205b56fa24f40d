/*
 * On each broadcast it scans every installed package, keeps the other apps that request the
 * INTERNET permission, and passes their package names to the tmsecure NetworkManager so it
 * refreshes their traffic data. The receiver keeps no state, and any failure in the scan or the
 * refresh is caught and only printed.
 */
package cn.com.wo.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.module.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static String TAG = ConnectionChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // 收集申请了联网权限的其他应用，并刷新它们的流量信息。
        try {
            String pkgName = context.getPackageName();
            // GET_PERMISSIONS is needed so requestedPermissions is filled in, and
            // GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept.
            @SuppressWarnings("deprecation")
            List<PackageInfo> allPkgs = context.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES
                            | PackageManager.GET_PERMISSIONS);
            List<String> pkgNames = new ArrayList<String>();
            for (int i = 0; i < allPkgs.size(); i++) {
                if (!allPkgs.get(i).packageName.equals(pkgName)) {// 过滤本应用包名
                    String[] permissions = allPkgs.get(i).requestedPermissions;
                    // requestedPermissions is null for an app that requests no permissions, so it
                    // is checked before the loop.
                    if (permissions != null && permissions.length > 0) {
                        for (String permission : permissions) {
                            if (Manifest.permission.INTERNET.equals(permission)) {
                                pkgNames.add(allPkgs.get(i).packageName);
                            }
                        }
                    }
                }
            }

            // The list becomes an array for refreshTrafficInfo; when no other app qualifies, an
            // empty array is passed.
            String[] tmp = new String[pkgNames.size()];
            for (int i = 0; i < pkgNames.size(); i++) {
                tmp[i] = pkgNames.get(i);
            }
            NetworkManager networkManager = ManagerCreator
                    .getManager(NetworkManager.class);
            // The manager is enabled before the refresh is requested, on every broadcast.
            networkManager.setEnable(true);
            networkManager.refreshTrafficInfo(tmp, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
