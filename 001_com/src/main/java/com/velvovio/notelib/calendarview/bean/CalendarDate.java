package com.velvovio.notelib.calendarview.bean;

/**
 * One day of the calendar: solar {year, month 1-12, day} and lunar {month name, day name}.
 */
public class CalendarDate {
    private final int[] solar;
    private final String[] lunar;

    public CalendarDate(int[] solar, String[] lunar) {
        this.solar = solar;
        this.lunar = lunar;
    }

    public int[] getSolar() {
        return solar;
    }

    public String[] getLunar() {
        return lunar;
    }

    @Override
    public String toString() {
        return solar[0] + "." + solar[1] + "." + solar[2] + " " + lunar[0] + lunar[1];
    }
}
