/*
 * Registry entry for home: both isEnabled and the extra isPinned query read DefaultSettings at
 * call time, and the module class is loaded by name on request.
 */
package com.soldabex.safe.sdk.internal;

public class HomeEntry implements HomeModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_HOME;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.homeEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.home.HomeModule");
    }

    @Override
    public final boolean isPinned() {
        return DefaultSettings.homePinned;
    }
}
