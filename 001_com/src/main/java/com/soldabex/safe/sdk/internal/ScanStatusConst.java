/*
 * Scan status codes: STATUS_IDLE, 0, is the state a ScanResult starts in, and 1801 to 1803 mark
 * the start, progress and finish of a scan.
 */
package com.soldabex.safe.sdk.internal;

public final class ScanStatusConst {

    public final class StatusConst {
        public static final int STATUS_IDLE = 0;

        private StatusConst() {

        }
    }

    public static final int SCAN_START = 1801;
    public static final int SCAN_PROGRESS = 1802;
    public static final int SCAN_FINISH = 1803;
}
