package com.soldabex.safe.sdk.internal;

/**
 * Replaceable UserAuthentication service abstraction, internal to the SDK.
 */

public final class UserAuthenticationProvider {

    /**
     * Returns null when no service named "UserAuthentication" is registered.
     */
    public static UserAuthenticationService getUserAuthentication() {
        return ServiceRegistry.find("UserAuthentication");
    }
}
