/*
 * Two int flag constants, 1 and 2, on separate bits.
 */
package com.soldabex.safe.sdk.internal;

public final class StatusCodes {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
}
