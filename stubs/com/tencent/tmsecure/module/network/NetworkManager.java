/*
 * Stand-in for Tencent's secure SDK (tmsecure) NetworkManager, which no registry serves:
 * when enabled, it keeps each package's traffic totals read from android.net.TrafficStats.
 */
package com.tencent.tmsecure.module.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.tencent.tmsecure.common.TMSApplication;

import java.util.HashMap;
import java.util.Map;

public class NetworkManager {
    private boolean enabled;
    private final Map<String, long[]> traffic = new HashMap<>();

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    /** Reads the received/sent byte totals of the packages; with reset the old totals are dropped. */
    public synchronized void refreshTrafficInfo(String[] packageNames, boolean reset) {
        if (!enabled || packageNames == null) {
            return;
        }
        if (reset) {
            traffic.clear();
        }
        Context context = TMSApplication.getApplicaionContext();
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (String pkg : packageNames) {
            try {
                int uid = pm.getApplicationInfo(pkg, 0).uid;
                traffic.put(pkg, new long[]{TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid)});
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
