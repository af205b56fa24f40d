/*
 * Looks up the registered "callshow" service and casts it to SdkComponents.
 */
package com.soldabex.safe.sdk.internal;

public final class CallShowProvider {

    private static SdkComponents getCallShow() {
        return (SdkComponents) ServiceRegistry.find("callshow");
    }
}
