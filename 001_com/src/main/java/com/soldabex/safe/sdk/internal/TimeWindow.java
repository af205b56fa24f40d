package com.soldabex.safe.sdk.internal;

import java.util.Calendar;

/**
 * Daily time window given as "H:mm" start and end strings, as the night silence settings store
 * them ("22:00", "7:00" and "07:00" all parse). A window whose end is not after its start runs
 * over midnight.
 */
final class TimeWindow {

    private TimeWindow() {
    }

    /**
     * True when the current time of day lies in [start, end); false when either value does not
     * parse.
     */
    static boolean isWithin(String start, String end) {
        Calendar now = Calendar.getInstance();
        return isWithin(start, end, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    static boolean isWithin(String start, String end, int minuteOfDay) {
        int from = toMinutes(start);
        int to = toMinutes(end);
        if (from < 0 || to < 0) {
            return false;
        }
        if (from < to) {
            return minuteOfDay >= from && minuteOfDay < to;
        }
        return minuteOfDay >= from || minuteOfDay < to;
    }

    private static int toMinutes(String hourAndMinute) {
        if (hourAndMinute == null) {
            return -1;
        }
        String[] parts = hourAndMinute.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
