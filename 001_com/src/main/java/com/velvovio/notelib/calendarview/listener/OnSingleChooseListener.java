package com.velvovio.notelib.calendarview.listener;

import android.view.View;

import com.velvovio.notelib.calendarview.bean.CalendarDate;

/**
 * Told when a day is tapped.
 */
public interface OnSingleChooseListener {
    void onDateChosen(View view, CalendarDate date);
}
