/*
 * Three int masks on separate bits, so they combine with bitwise OR.
 */
package com.soldabex.safe.sdk.internal;

public final class ActionFlags {
    public static final int MASK_ONE = 1;
    public static final int MASK_TWO = 2;
    public static final int MASK_THREE = 4;
}
