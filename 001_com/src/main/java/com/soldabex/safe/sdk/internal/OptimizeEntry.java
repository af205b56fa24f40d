/*
 * Registry entry for optimize, typed as OptimizeModuleInfo; isEnabled reads DefaultSettings on
 * each call, so the entry's presence in getEnabledModules can change between calls.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Plain entry; its module class is OptimizeModule2 in this package.
 */
public class OptimizeEntry implements OptimizeModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_OPTIMIZE;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.optimizeEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.sdk.internal.OptimizeModule2");
    }
}
