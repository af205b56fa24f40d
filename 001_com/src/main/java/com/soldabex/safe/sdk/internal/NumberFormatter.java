package com.soldabex.safe.sdk.internal;

/**
 * Number and byte-size texts of the charts and the cleaning wave.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /** The plain decimal digits of {@code number}. */
    public static String formatNumber(long number) {
        return String.valueOf(number);
    }

    public static String formatSize(long bytes) {
        return SizeFormatter.formatSize(bytes);
    }

    /**
     * The size split into number and unit, e.g. 2048 gives {"2.00", "KB"}; the result is written
     * into {@code out} when it holds two slots.
     */
    public static String[] formatSizeParts(long bytes, String[] out) {
        String size = SizeFormatter.formatSize(bytes);
        int unitStart = size.length();
        while (unitStart > 0 && Character.isLetter(size.charAt(unitStart - 1))) {
            unitStart--;
        }
        String[] parts = new String[]{size.substring(0, unitStart), size.substring(unitStart)};
        if (out != null && out.length >= 2) {
            out[0] = parts[0];
            out[1] = parts[1];
            return out;
        }
        return parts;
    }
}
