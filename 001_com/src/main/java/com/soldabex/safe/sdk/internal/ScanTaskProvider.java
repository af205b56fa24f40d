package com.soldabex.safe.sdk.internal;

/**
 * Declares three factories, each returning a CleanHandle, for scan, clean and repair work.
 */
public interface ScanTaskProvider {
	CleanHandle createScanTask();
	CleanHandle createCleanTask();
	CleanHandle createRepairTask();
}
