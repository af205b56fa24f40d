/*
 * Turns a byte count into a short readable string with a B, KB, MB or GB suffix, dividing by 1024
 * each time the value exceeds 900. formatSize and formatSizeCompact share one routine and differ
 * only in decimal places, and splitSize returns the number and the unit separately.
 */
package com.soldabex.safe.sdk.internal;

public final class SizeFormatter {
    public static String formatSize(long sizeInBytes) {
        return formatSizeWithOption(sizeInBytes, false);
    }

    private static String formatSizeCompact(long sizeInBytes) {
        return formatSizeWithOption(sizeInBytes, true);
    }

    private static String formatSizeWithOption(long sizeInBytes, boolean compact) {
        float size = (float) sizeInBytes;
        String suffix = "B";
        // Switching at 900 instead of 1024 keeps the number below about 900, so 1000 bytes becomes
        // 0.98KB, not 1000B.
        if (size > 900f) {
            suffix = "KB";
            size = size / 1024f;
        }
        if (size > 900f) {
            suffix = "MB";
            size = size / 1024f;
        }
        if (size > 900f) {
            suffix = "GB";
            size = size / 1024f;
        }
        String resultBuffer;
        // Below 1 there are always two decimals, from 1 to 100 there are two or, in compact mode,
        // one and then none, and from 100 up there are none; for example, 5000 bytes is 4.88KB
        // normally and 4.9KB compact.
        if (size < 1.0f) {
            // String.format uses the default locale, so the decimal separator may be a comma.
            resultBuffer = String.format("%.2f", size);
        } else if (size < 10.0f) {
            if (compact) {
                resultBuffer = String.format("%.1f", size);
            } else {
                resultBuffer = String.format("%.2f", size);
            }
        } else if (size < 100.0f) {
            if (compact) {
                resultBuffer = String.format("%.0f", size);
            } else {
                resultBuffer = String.format("%.2f", size);
            }
        } else {
            resultBuffer = String.format("%.0f", size);
        }
        return resultBuffer + suffix;
    }

    /**
     * Uses the same scaling and non-compact precision, returned as {number, suffix}, such as
     * {"4.88", "KB"} for 5000.
     */
    private static String[] splitSize(long size) {
        float sizeInBytes = size;
        String suffix = "B";
        if (sizeInBytes > 900f) {
            suffix = "KB";
            sizeInBytes = sizeInBytes / 1024f;
        }
        if (sizeInBytes > 900f) {
            suffix = "MB";
            sizeInBytes = sizeInBytes / 1024f;
        }
        if (sizeInBytes > 900f) {
            suffix = "GB";
            sizeInBytes = sizeInBytes / 1024f;
        }
        String number;
        if (sizeInBytes < 1.0f)
            number = String.format("%.2f", sizeInBytes);
        else if (sizeInBytes < 10.0f) {
            number = String.format("%.2f", sizeInBytes);
        } else if (sizeInBytes < 100.0f) {
            number = String.format("%.2f", sizeInBytes);
        } else
            number = String.format("%.0f", sizeInBytes);
        return new String[]{number, suffix};
    }
}
