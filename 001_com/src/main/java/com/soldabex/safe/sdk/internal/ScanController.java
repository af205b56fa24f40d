/*
 * Lets a caller cancel a running sequential scan or move it on to the next item.
 */
package com.soldabex.safe.sdk.internal;

public interface ScanController {
    void cancel();

    void next();
}
