package com.soldabex.safe.sdk.internal;

/**
 * Result callback of a {@link Task}.
 */
public interface TaskCallback<V> extends LoadCallback<V> {
}
