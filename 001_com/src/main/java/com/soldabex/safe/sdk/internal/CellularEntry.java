/*
 * Registry entry for cellular; isSupported, separate from isEnabled, compares the primary key with
 * a fixed code.
 */
package com.soldabex.safe.sdk.internal;

public class CellularEntry implements CellularModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_CELLULAR;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.cellularEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.cellular.CellularModule");
    }

    @Override
    public final boolean isSupported() {
        // True only when the primary key equals "01"; a null or different key gives false.
        return ModuleFacade.getKeyProvider().matchesPrimaryKey(ModuleFacade.CODE_01);
    }
}
