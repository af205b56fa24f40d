/*
 * Registry entry for user_authentication, implementing plain ModuleInfo; DefaultSettings decides
 * enablement and the module class is loaded by name through Class.forName.
 */
package com.soldabex.safe.sdk.internal;

public class UserAuthEntry implements ModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_USER_AUTHENTICATION;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.userAuthenticationEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        return Class.forName("com.soldabex.safe.authentication.UserModule");
    }
}
