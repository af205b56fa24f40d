package com.tencent.tmsecure.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.tmsecure.common.TMSApplication;

/**
 * Wi-Fi details of the current connection.
 */
public class WifiUtil {
    /** SSID of the connected Wi-Fi network, or null when unknown. */
    public static String getSSID() {
        WifiManager wm = (WifiManager) TMSApplication.getApplicaionContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }
}
