package com.soldabex.safe.sdk.internal;

/**
 * Marker type adding nothing to TaskListener.ErrorListener.
 */
public interface ScanListener2 extends TaskListener.ErrorListener {
}
