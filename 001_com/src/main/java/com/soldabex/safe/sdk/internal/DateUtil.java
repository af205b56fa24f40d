package com.soldabex.safe.sdk.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads a date written in the given pattern as epoch milliseconds; text that doesn't match reads
 * as 0.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static long parse(String text, String pattern) {
        if (text == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
