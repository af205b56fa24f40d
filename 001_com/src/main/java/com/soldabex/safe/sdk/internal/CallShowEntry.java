/*
 * Registry entry for callshow whose isEnabled returns true unconditionally, so
 * ModuleRegistry.getEnabledModules includes it whenever it is registered.
 */
package com.soldabex.safe.sdk.internal;

public class CallShowEntry implements CallModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_CALL_SHOW;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.callshow.CallShowModule");
    }
}
