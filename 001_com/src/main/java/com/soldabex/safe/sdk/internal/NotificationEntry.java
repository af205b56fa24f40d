/*
 * Registry entry for notification whose isEnabled returns true unconditionally; the alert and
 * sound queries read separate DefaultSettings flags at call time, and the module class is looked
 * up by name in this package.
 */
package com.soldabex.safe.sdk.internal;

public class NotificationEntry implements NotificationModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_NOTIFICATION;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.sdk.internal.NotificationModule");
    }

    @Override
    public final boolean isAlertEnabled() {
        return DefaultSettings.notificationAlertEnabled;
    }

    @Override
    public final boolean isSoundEnabled() {
        return DefaultSettings.notificationSoundEnabled;
    }
}
