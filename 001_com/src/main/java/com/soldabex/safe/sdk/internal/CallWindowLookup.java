/*
 * Non-instantiable holder of a private lookup that casts the call_window service to
 * FloatingWindowSource.
 */
package com.soldabex.safe.sdk.internal;

public final class CallWindowLookup {
    private CallWindowLookup() {
    }

    private static FloatingWindowSource getCallWindowFeature() {
        return (FloatingWindowSource) ServiceRegistry.find("call_window");
    }

}
