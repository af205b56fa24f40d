/*
 * Holds the icon-change message key and icon state codes; the state fields are non-final, so any
 * code can reassign them.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Description: 图标状态
 *
 */

public final class IconState {

    public static final String changeIconMessage = "changeIconMessage";

    /**
     * 状态关闭
     */
    public static int stateOff = 0;

    /**
     * 状态打开
     */
    public static int stateOn = 1;

    /**
     * 默认状态
     */
    public static int stateDefault = 1;
}
