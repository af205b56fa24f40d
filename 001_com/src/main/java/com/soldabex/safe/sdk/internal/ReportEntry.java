/*
 * Registry entry for report, implementing plain ModuleInfo; enablement follows DefaultSettings and
 * the module class is looked up by name in this package.
 */
package com.soldabex.safe.sdk.internal;

public class ReportEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_REPORT;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.reportEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.sdk.internal.ReportModule");
    }
}
