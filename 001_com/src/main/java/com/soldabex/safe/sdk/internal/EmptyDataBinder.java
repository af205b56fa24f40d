/*
 * Marker implementation of DataBinder that adds no members of its own.
 */
package com.soldabex.safe.sdk.internal;

public final class EmptyDataBinder implements DataBinder {
}
