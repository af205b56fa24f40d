package com.soldabex.safe.sdk.internal;

/**
 * Message codes ("uuid" of the message header) of the call-log upload requests.
 */
final class PayloadCodes {
    static final int CODE_3 = 3;
    static final int CODE_12 = 12;

    private PayloadCodes() {
    }
}
