/*
 * Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk.UMConfigure), which no registry
 * serves (Maven Central's com.umeng.analytics:analytics 6.0.1 predates it). It keeps the values
 * given at start-up and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static Context appContext;
    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, int type, String secret) {
        appContext = context.getApplicationContext();
        deviceType = type;
        pushSecret = secret;
    }
}
