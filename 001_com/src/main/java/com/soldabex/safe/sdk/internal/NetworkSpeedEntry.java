/*
 * Registry entry for network_speed, typed as NetworkSpeedModuleInfo; enablement follows
 * DefaultSettings at call time and the module class is loaded by name when requested.
 */
package com.soldabex.safe.sdk.internal;

public class NetworkSpeedEntry implements NetworkSpeedModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_NETWORK_SPEED;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.networkSpeedEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.networkspeed.NetworkSpeedModule");
    }
}
