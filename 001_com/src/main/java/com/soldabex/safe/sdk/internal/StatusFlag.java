/*
 * Defines ENABLED as 1 and DISABLED as 0, alongside the getType and getState accessors.
 */
package com.soldabex.safe.sdk.internal;

public interface StatusFlag {
    /**
     * 开启状态
     */
    public static final int ENABLED = 1;
    /**
     * 关闭状态
     */
    public static final int DISABLED = 0;

    public int getType();
    public int getState();
}
