/*
 * Registry entry for antivirus_360: enablement follows DefaultSettings at call time, and
 * getModuleClass throws ClassNotFoundException when its named class is not on the classpath.
 */
package com.soldabex.safe.sdk.internal;

public class Antivirus360Entry implements AntivirusModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_ANTIVIRUS_360;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.antivirus360Enabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.antivirus.QiHuAntivirusModule");
    }
}
