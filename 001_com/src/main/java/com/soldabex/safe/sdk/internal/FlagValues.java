/*
 * Returns the integer codes for a switch state: 1 for enabled and 0 for disabled.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Description: 开关状态值
 *
 */
public final class FlagValues {

    /**
     * 有效状态
     */
    private static int getEnabledValue() {
        return 1;
    }

    /**
     * 无效状态
     */
    private static int getDisabledValue() {
        return 0;
    }
}
