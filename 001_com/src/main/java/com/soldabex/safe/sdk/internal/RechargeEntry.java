/*
 * Registry entry for recharge whose isEnabled returns false unconditionally, so getEnabledModules
 * omits it; isSupported still reads DefaultSettings, and getModule("recharge") still returns the
 * entry.
 */
package com.soldabex.safe.sdk.internal;

public class RechargeEntry implements RechargeModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_RECHARGE;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.recharge.RechargeModule");
    }

    @Override
    public final boolean isSupported() {
        return DefaultSettings.rechargeSupported;
    }
}
