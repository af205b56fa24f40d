package com.soldabex.safe.sdk.internal;

/**
 * Same shape as the other entries; the enabled flag comes from DefaultSettings.antivirusEnabled.
 */
public class AntivirusEntry implements AntivirusModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_ANTIVIRUS;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.antivirusEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        // Resolves the class by its name, so renaming that class breaks this lookup.
        return Class.forName("com.soldabex.safe.sdk.internal.AntivirusModule");
    }
}
