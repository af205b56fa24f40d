/*
 * Converts between date strings and epoch milliseconds with the pattern constants, returning 0 or
 * an empty string instead of failing.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    public static String DATE_PATTERN = "yyyy-MM-dd";
    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns 0 for null, empty or unmatched text; parsing uses the device's default time zone.
     */
    private static long parseTime(String time, String pattern) {
        long timestamp = 0;
        try {
            if (!TextUtils.isEmpty(time)) {
                SimpleDateFormat dataFormatter = new SimpleDateFormat(pattern);
                timestamp = dataFormatter.parse(time).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    private static String formatTime(long millis, String pattern) {
        String timeStr = "";
        // Zero and negative millis give an empty string, so parseTime's failure value 0 formats
        // back to "".
        if (millis > 0) {
            SimpleDateFormat dataFormatter = new SimpleDateFormat(pattern);
            timeStr = dataFormatter.format(new Date(millis));
        }
        return timeStr;
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
