package com.velvovio.notelib.calendarview.listener;

/**
 * Told when the calendar shows another month; date is {year, month 1-12, selected day}.
 */
public interface OnPagerChangeListener {
    void onPageChanged(int[] date);
}
