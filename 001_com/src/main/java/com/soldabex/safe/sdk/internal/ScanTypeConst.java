/*
 * Scan type codes for system, software, process and network items, with the values 29, 23, 27 and
 * 24.
 */
package com.soldabex.safe.sdk.internal;

public final class ScanTypeConst {

    public static final class ScanTypes {
        public static final int TYPE_SYSTEM = 29;
        public static final int TYPE_SOFTWARE = 23;
        public static final int TYPE_PROCESS = 27;
        public static final int TYPE_NETWORK = 24;

    }
}
