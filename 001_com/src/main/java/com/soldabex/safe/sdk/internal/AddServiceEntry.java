/*
 * Describes the add_service module to ModuleRegistry: its lookup name, an on/off switch read from
 * DefaultSettings on each call, and the module class loaded by name on demand.
 */
package com.soldabex.safe.sdk.internal;

public class AddServiceEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_ADD_SERVICE;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.addServiceEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.addservice.AddServiceModule");
    }
}
