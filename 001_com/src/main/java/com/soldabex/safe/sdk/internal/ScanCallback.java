/*
 * Marker interface: a ScanCallback is a TaskListener.StateListener that adds no members of its
 * own.
 */
package com.soldabex.safe.sdk.internal;

public interface ScanCallback extends TaskListener.StateListener {
}
