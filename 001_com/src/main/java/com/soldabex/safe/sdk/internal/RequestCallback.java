package com.soldabex.safe.sdk.internal;

/**
 * Result of a request to the guard cloud, delivered as the parsed response object.
 */
public interface RequestCallback extends ResultCallback3<Object> {
}
