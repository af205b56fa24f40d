/*
 * Base accessibility service whose lifecycle and event callbacks are empty overrides for
 * subclasses to fill in. attachPlugin is final and does nothing, so subclasses cannot hook into
 * attaching. onStartCommand always returns START_STICKY.
 */
package com.soldabex.safe.plugin;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.accessibility.AccessibilityEvent;

import com.soldabex.safe.sdk.internal.AccessibilityCallbacks;
import com.soldabex.safe.sdk.internal.ServiceContext;

/**
 * 开发无障碍服务的基类
 *
 */
public class BasePluginAccessibilityService extends AccessibilityService
        implements AccessibilityCallbacks {

    public static final String TAG = "PluginAccService";

    @Override
    public final void attachPlugin(Service service, ServiceContext serviceContext) {}

    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onServiceConnected() {}

    @Override
    public void onInterrupt() {}

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent if none is pending.
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {}

    @Override
    public void onLowMemory() {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}
}
