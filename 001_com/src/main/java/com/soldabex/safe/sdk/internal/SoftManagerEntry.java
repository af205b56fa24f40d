/*
 * Registry entry for soft_manager: isEnabled and three of the four SoftManagerModuleInfo flags
 * read DefaultSettings at call time, while the quaternary flag returns false unconditionally. The
 * module class is loaded by name on request.
 */
package com.soldabex.safe.sdk.internal;

public class SoftManagerEntry implements SoftManagerModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_SOFT_MANAGER;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.softManagerEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.softmanager.SoftwareManagerModule");
    }

    @Override
    public final boolean isPrimaryFlag() {
        return DefaultSettings.softManagerPrimaryFlag;
    }

    @Override
    public final boolean isSecondaryFlag() {
        return DefaultSettings.softManagerSecondaryFlag;
    }

    @Override
    public final boolean isTertiaryFlag() {
        return DefaultSettings.softManagerTertiaryFlag;
    }

    /**
     * Fixed at false; no setting controls this flag.
     */
    @Override
    public final boolean isQuaternaryFlag() {
        return false;
    }
}
