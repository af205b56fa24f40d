/*
 * Holds the action strings for a heart-connect event and for its login step.
 */
package com.soldabex.safe.sdk.internal;

/**
 * Description: 心跳连接相关常量
 *
 */

public final class HeartConnectConstants {
    public static final String heartConnectAction = "heart_connect";
    public static final String heartConnectLoginAction = "heart_connect_login";
}
