package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

/**
 * The service callbacks that a plugin accessibility service takes from its host service.
 */
public interface AccessibilityBase extends PluginServiceHost {
    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    void onTaskRemoved(Intent rootIntent);

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);
}
