/*
 * Registry entry for call_record; DefaultSettings decides enablement, and the module class is
 * looked up by its full name in this package.
 */
package com.soldabex.safe.sdk.internal;

public class CallRecordEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_CALL_RECORD;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.callRecordEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.sdk.internal.CallRecordPlugin");
    }
}
