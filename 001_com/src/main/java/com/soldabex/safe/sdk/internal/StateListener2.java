package com.soldabex.safe.sdk.internal;

/**
 * The host of the permission pages: told when a permission switch is turned. type 1 is a
 * permission this user grants, type 2 one granted to this user; value is the permission type.
 */
public interface StateListener2 {
    void onStateChanged(int type, int value, boolean enabled);
}
