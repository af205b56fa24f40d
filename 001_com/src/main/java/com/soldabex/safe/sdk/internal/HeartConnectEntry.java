/*
 * Registry entry for heart_connect whose isEnabled returns true unconditionally; its two
 * HeartModuleInfo options read DefaultSettings flags at call time, so they can vary while the
 * module stays enabled.
 */
package com.soldabex.safe.sdk.internal;

public class HeartConnectEntry implements HeartModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_HEART_CONNECT;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.heartconnect.HeartConnectModule");
    }

    @Override
    public final boolean isFirstOptionEnabled() {
        return DefaultSettings.heartConnectFirstOption;
    }

    @Override
    public final boolean isSecondOptionEnabled() {
        return DefaultSettings.heartConnectSecondOption;
    }
}
