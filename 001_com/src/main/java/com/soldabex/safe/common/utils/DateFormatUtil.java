package com.soldabex.safe.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting of the guard SDK, in the default time zone. Durations are shown as
 * mm:ss, or H:mm:ss from an hour up.
 */
public final class DateFormatUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateFormatUtil() {
    }

    public enum Format {
        hh_MM("HH:mm"),
        MM_dd1("MM月dd日"),
        MM_dd_HH_mm("MM-dd HH:mm"),
        yyyy_MM("yyyy-MM"),
        yyyy_MM_dd("yyyy-MM-dd"),
        yyyy$MM$dd("yyyy/MM/dd"),
        yyyy$MM$dd_HH_mm("yyyy/MM/dd HH:mm"),
        yyyy_MM_dd__HH_mm("yyyy-MM-dd HH:mm"),
        yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss"),
        yyyy_MM_dd_HH_mm_ss2("yyyy/MM/dd HH:mm:ss"),
        yyyy_MM_dd_HH_mm_ss3("yyyy.MM.dd HH:mm:ss"),
        yyyyMMddHHmmss("yyyyMMddHHmmss");

        private final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }

        SimpleDateFormat create() {
            return new SimpleDateFormat(pattern, Locale.getDefault());
        }
    }

    public static String format(Format format, long time) {
        return format.create().format(new Date(time));
    }

    /** Reads a time written in this format; -1 when the text does not match it. */
    public static long parse(Format format, String text) {
        try {
            return format.create().parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1L;
        }
    }

    /** A duration given in milliseconds, e.g. 65000 gives 01:05. */
    public static String format(long millis) {
        return formatDuration(millis);
    }

    public static String formatDuration(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /** A duration given in seconds. */
    public static String formatTime(long seconds) {
        return formatDuration(seconds * 1000L);
    }

    /** The calendar day of the time, e.g. 2024-03-01. */
    public static String formatDay(long time) {
        return format(Format.yyyy_MM_dd, time);
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole days between the two times, whichever comes first. */
    public static long daysBetween(long first, long second) {
        return Math.abs(first - second) / DAY;
    }
}
