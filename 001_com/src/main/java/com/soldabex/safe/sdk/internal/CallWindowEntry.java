/*
 * Registry entry for call_window, typed as FloatingModuleInfo; enablement comes from
 * DefaultSettings and the module class is loaded reflectively by name.
 */
package com.soldabex.safe.sdk.internal;

public class CallWindowEntry implements FloatingModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_CALL_WINDOW;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.callWindowEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.callwindow.FloatingWindowModule");
    }
}
