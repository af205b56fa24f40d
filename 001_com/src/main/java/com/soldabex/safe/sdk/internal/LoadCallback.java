package com.soldabex.safe.sdk.internal;

/**
 * Result of a background task (AsyncLoader): its value, or what made it fail.
 */
public interface LoadCallback<V> extends ResultCallback4<V> {
}
