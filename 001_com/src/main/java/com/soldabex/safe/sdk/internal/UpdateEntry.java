/*
 * Registry entry for update, typed as UpdateModuleInfo; enablement follows DefaultSettings and the
 * module class is resolved by name on demand.
 */
package com.soldabex.safe.sdk.internal;

public class UpdateEntry implements UpdateModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_UPDATE;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.updateEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.update.UpdateModule");
    }
}
