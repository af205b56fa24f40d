/*
 * Implements AccessibilityCallbacks with every callback left empty. The void callbacks do nothing,
 * onStartCommand returns 0, onBind returns null and onUnbind returns false. The private helper
 * fetches the AccessibilityService that the AccessibilityHolder singleton holds weakly.
 */
package com.soldabex.safe.sdk.internal;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.accessibility.AccessibilityEvent;

/**
 * 无障碍服务回调
 */
public final class AccessibilityHost implements AccessibilityCallbacks {

    /**
     * Returns null in two cases: when the holder has no reference yet, and when the referenced
     * service has already been garbage-collected. Callers must check for null.
     */
    private static AccessibilityService getAccessibilityService() {
        AccessibilityHolder holder = AccessibilityHolder.getInstance();
        AccessibilityService service = null;
        if (holder.serviceRef != null) {
            service = holder.serviceRef.get();
        }
        return service;
    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return 0;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    /**
     * Both the service and its ServiceContext are ignored, so nothing is kept for later callbacks.
     */
    @Override
    public void attachPlugin(Service service, ServiceContext serviceContext) {

    }
}
