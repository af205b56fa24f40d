/*
 * Reports on the device's active network through the TMSApplication context: whether network calls
 * may run on the main thread, the network's name, and a ConnectType that tells Wi-Fi from mobile
 * with or without an HTTP proxy. getNetworkType depends on getProxyHost and getProxyPort, which
 * read Java system properties on ICS and later and the Proxy class before that.
 */
package com.tencent.tmsecure.utils;

import QQPIM.ConnectType;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.tencent.tmsecure.common.TMSApplication;

public class NetworkUtil {
    /**
     * Target SDK version read once and reused; 0 means it has not been read yet.
     */
    private static int cachedTargetSdkVersion;

    public static boolean canNetworkOnMainThread() {
        if (SDKUtil.getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            if (cachedTargetSdkVersion < 1) {
                cachedTargetSdkVersion = TMSApplication.getApplicaionContext().getApplicationInfo().targetSdkVersion;
            }
            // On a Honeycomb or later device, a target of 9 returns true, while a target of 10 or
            // higher returns false.
            return cachedTargetSdkVersion >= Build.VERSION_CODES.GINGERBREAD_MR1 ? false : true;
        } else {
            // Devices older than Honeycomb always allow network calls on the main thread.
            return true;
        }
    }

    public static String getNetworkName() {
        String name;
        // "connectivity" is the ConnectivityManager service name; with no active network,
        // getActiveNetworkInfo returns null.
        android.net.NetworkInfo netinfo = ((ConnectivityManager) TMSApplication.getApplicaionContext().getSystemService("connectivity")).getActiveNetworkInfo();
        if(netinfo == null) {
            name = "";
        } else {
            // Wi-Fi reports the SSID and other types report the APN extra info.
            if(netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                name = WifiUtil.getSSID();
            } else {
                name = netinfo.getExtraInfo();
            }
            // Callers get "" rather than null when there is no network, no SSID or no extra info.
            if(name==null)
                name="";
        }
        return name;
    }

    public static ConnectType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager)TMSApplication.getApplicaionContext().getSystemService("connectivity");

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo() ;

        if ( activeNetInfo != null ) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectType.CT_WIFI ;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String host = getProxyHost();
                // WAP needs both a non-empty host and a positive port, so a host with port -1
                // still yields CT_GPRS_NET.
                if (host != null && host.length() > 0 && getProxyPort() > 0) {
                    return ConnectType.CT_GPRS_WAP ;
                } else {
                    return ConnectType.CT_GPRS_NET ;
                }
            }
        }
        // No active network, or a type other than Wi-Fi or mobile, also falls back to CT_GPRS_NET.
        return ConnectType.CT_GPRS_NET ;
    }

    /**
     * Returns the host of http proxy if there is one.
     */
    public static String getProxyHost() {
        // May be null or empty when no proxy is set.
        return isLaterThanIcs() ? System.getProperty("http.proxyHost") : Proxy.getHost(TMSApplication.getApplicaionContext());
    }

    /**
     * Returns the port of http proxy if there is one, otherwise -1 is returned.
     */
    public static int getProxyPort() {
        int proxyPort = -1;
        if(isLaterThanIcs()) {
            String proxyPortString = System.getProperty("http.proxyPort");
            try {
                // parseInt throws NumberFormatException on a missing (null) or non-numeric
                // property, which leaves -1.
                proxyPort = Integer.parseInt(proxyPortString);
            } catch(NumberFormatException exception) {
            }
        } else {
            proxyPort = Proxy.getPort(TMSApplication.getApplicaionContext());
        }

        return proxyPort;
    }

    /**
     * Indicates if Android version is Ice Cream Sandwich(Ice Cream Sandwich's
     * SDK version is 14) or later
     */
    public static boolean isLaterThanIcs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
