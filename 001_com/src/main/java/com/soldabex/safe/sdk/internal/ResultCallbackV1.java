package com.soldabex.safe.sdk.internal;

/**
 * Result of a cloud query, delivered as the parsed response object.
 */
public interface ResultCallbackV1 extends ResultCallback3<Object> {
}
