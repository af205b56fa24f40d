/*
 * Controls a scan through start, pause, resume, stop and cancel, and reports progress, byte
 * counts, and completion or failure.
 */
package com.soldabex.safe.sdk.internal;

public interface ScanStatus {

    void startScan();

    int getProgress();

    boolean hasFailed();

    void stopScan();

    boolean isComplete();

    long getScannedBytes();

    void pauseScan();

    boolean isScanning();

    void cancelScan();

    long getTotalBytes();

    void resumeScan();
}
