/*
 * Registry entry registered under the camel-case name oneKeyCheck; enablement comes from
 * DefaultSettings and the module class is loaded by name on demand.
 */
package com.soldabex.safe.sdk.internal;

public class OneKeyCheckEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_ONE_KEY_CHECK;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.oneKeyCheckEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.onekeycheck.OneKeyCheckModule");
    }
}
