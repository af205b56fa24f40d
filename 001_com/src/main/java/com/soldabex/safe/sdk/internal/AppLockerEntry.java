/*
 * Registry entry for app_locker, typed as PrivacyModuleInfo; enabled per DefaultSettings, with its
 * module class resolved by name through Class.forName.
 */
package com.soldabex.safe.sdk.internal;

public class AppLockerEntry implements PrivacyModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_APP_LOCKER;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.appLockerEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.applock.AppLockerModule");
    }
}
