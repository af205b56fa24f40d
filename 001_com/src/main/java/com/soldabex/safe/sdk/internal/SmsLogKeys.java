/*
 * Constants for tab positions 0 to 2 and the bundle key that carries the tab index.
 */
package com.soldabex.safe.sdk.internal;

public final class SmsLogKeys {
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;

    public static final String KEY_INDEX = "index";
}
