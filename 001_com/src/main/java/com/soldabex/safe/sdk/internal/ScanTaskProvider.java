package com.soldabex.safe.sdk.internal;

/**
 * Factory for the scan, clean and repair tasks.
 */
public interface ScanTaskProvider {
	Response2 createScanTask();
	Response2 createCleanTask();
	Response2 createRepairTask();
}
