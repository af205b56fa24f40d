package com.velvovio.notelib.calendarview.utils;

import android.icu.util.ChineseCalendar;

import com.velvovio.notelib.calendarview.bean.CalendarDate;

import java.util.Calendar;

/**
 * Converts a solar date to the Chinese lunar month and day names.
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** month is 1-12. */
    public static CalendarDate getCalendarDate(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day, 12, 0);
        ChineseCalendar chinese = new ChineseCalendar(solar.getTime());
        int lunarMonth = chinese.get(ChineseCalendar.MONTH);
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        String monthName = (leap ? "闰" : "") + MONTHS[lunarMonth];
        return new CalendarDate(new int[]{year, month, day}, new String[]{monthName, dayName(lunarDay)});
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
