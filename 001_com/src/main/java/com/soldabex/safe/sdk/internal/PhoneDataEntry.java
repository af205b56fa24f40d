/*
 * Registry entry for phone_data whose isEnabled returns true unconditionally, while isAvailable
 * reads DefaultSettings; the two answers are independent, so an enabled entry can still report
 * unavailable.
 */
package com.soldabex.safe.sdk.internal;

public class PhoneDataEntry implements PhoneDataModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_PHONE_DATA;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.sdk.internal.PhoneDataModule");
    }

    @Override
    public final boolean isAvailable() {
        return DefaultSettings.phoneDataAvailable;
    }
}
