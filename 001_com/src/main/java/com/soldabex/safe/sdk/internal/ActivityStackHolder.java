package com.soldabex.safe.sdk.internal;

/**
 * The name under which part of the SDK reaches the activity stack.
 */
public final class ActivityStackHolder {

    private ActivityStackHolder() {
    }

    public static ActivityStack getInstance() {
        return ActivityStack.getInstance();
    }
}
