/*
 * Registry entry for net_guard, implementing plain ModuleInfo; DefaultSettings decides enablement
 * and the module class is resolved by name through Class.forName.
 */
package com.soldabex.safe.sdk.internal;

public class NetGuardEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_NET_GUARD;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.netGuardEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.netguard.safebrowser.SafeBrowserModule");
    }
}
