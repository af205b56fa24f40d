/*
 * Declares a DataBinder with no members or behaviour of its own.
 */
package com.soldabex.safe.sdk.internal;

public final class NoOpScanCallback implements DataBinder {
}
