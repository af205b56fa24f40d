package com.soldabex.safe.sdk.internal;

/**
 * Numeric constants of the SDK.
 */

public final class SdkConstants {

    /**
     * Has no members.
     */
    public static final class Placeholder {
    }

    /**
     * Status codes.
     */
    public static final class StatusCodes {

        /**
         * Single-bit values (1 and 2), so they can be combined as flags.
         */
        public static final int STATE_ONE = 0x01;

        public static final int STATE_TWO = 0x02;
    }
}
