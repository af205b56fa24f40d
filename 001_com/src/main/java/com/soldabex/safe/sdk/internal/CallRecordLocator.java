/*
 * Looks up the service registered under "call_record" and casts it to CallRecordComponents.
 */
package com.soldabex.safe.sdk.internal;

public final class CallRecordLocator {

    public static CallRecordComponents getCallRecord() {
        return (CallRecordComponents) ServiceRegistry.find("call_record");
    }
}
