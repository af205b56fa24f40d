/*
 * An empty DataBinder implementation with no members.
 */
package com.soldabex.safe.sdk.internal;

public final class PlaceholderFenceTask implements DataBinder {
}
