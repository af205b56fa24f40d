/*
 * Empty marker interface with no methods to implement.
 */
package com.soldabex.safe.sdk.internal;

public interface ServiceMarker {
}
