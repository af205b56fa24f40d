/*
 * The service code and title text used by callers, kept in one place.
 */
package com.soldabex.safe.sdk.internal;

public final class ServiceConstants {
    public static final int SERVICE_CODE = 521;

    public static final String SERVICE_RECOMMEND_TITLE = "服务推荐";
}
