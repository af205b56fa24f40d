package com.soldabex.safe.sdk.internal;

/**
 * Features switched at build time.
 */
public final class BuildFlags {

    /**
     * A QR scan started for the family guard hands the raw text back to its caller.
     */
    public static final boolean returnScanResult = true;

    /**
     * A risky URL found while surfing is shown in a warning dialog.
     */
    public static final boolean surfWarningEnabled = true;

    private BuildFlags() {
    }
}
