package com.soldabex.safe.sdk.internal;

/**
 * Result of a transfer, with its progress in percent on the way.
 */
public interface ProgressCallback<T> extends ResultCallback3<T> {

    void onProgress(int progress);
}
