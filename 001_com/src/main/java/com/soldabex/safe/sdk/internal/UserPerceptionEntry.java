/*
 * Registry entry for user_perception whose isEnabled returns true unconditionally, so no setting
 * removes it from getEnabledModules; its module class is in this package.
 */
package com.soldabex.safe.sdk.internal;

public class UserPerceptionEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_USER_PERCEPTION;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.sdk.internal.UserPerceptionModule");
    }
}
