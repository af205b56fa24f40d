package com.soldabex.safe.sdk.internal;

/**
 * Kinds of change carried by a "changeIconMessage" event.
 */
public final class IconChangeType {
    public static final int ADD = 1;
    public static final int REMOVE = 0;

    private IconChangeType() {
    }
}
