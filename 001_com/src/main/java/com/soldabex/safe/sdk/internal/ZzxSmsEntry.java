/*
 * Registry entry for zzx_sms with no switch of its own: isEnabled follows telecomModeTwo.
 */
package com.soldabex.safe.sdk.internal;

public class ZzxSmsEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_ZZX_SMS;
    }

    @Override
    public final boolean isEnabled() {
        // A telecomModeTwo of 2 enables it; 0 or 1 do not.
        return DefaultSettings.telecomModeTwo == 2;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.module.zzxsms.ZzxSmsModule");
    }
}
