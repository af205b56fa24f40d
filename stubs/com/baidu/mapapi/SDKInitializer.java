/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry serves.
 * The SDK must be initialized with a context before a MapView is built; the stand-in keeps it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
        com.baidu.mapapi.search.core.PlaceSearcher.init(context);
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
