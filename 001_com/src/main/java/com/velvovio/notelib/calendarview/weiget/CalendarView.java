package com.velvovio.notelib.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.notelib.calendarview.bean.CalendarDate;
import com.velvovio.notelib.calendarview.listener.OnPagerChangeListener;
import com.velvovio.notelib.calendarview.listener.OnSingleChooseListener;
import com.velvovio.notelib.calendarview.utils.LunarCalendar;

import java.util.Calendar;

/**
 * Month calendar with one chosen day. Months page within the range given by setRange; dates are
 * written "year.month" and "year.month.day" with a 1-based month.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int minMonth = 1900 * 12, maxMonth = 2100 * 12 + 11; // year * 12 + month - 1
    private int year, month, selectedDay;
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarView setRange(String start, String end) {
        int[] s = parse(start), e = parse(end);
        minMonth = s[0] * 12 + s[1] - 1;
        maxMonth = e[0] * 12 + e[1] - 1;
        return this;
    }

    public CalendarView setDefaultDate(String date) {
        int[] d = parse(date);
        year = d[0];
        month = d[1];
        return this;
    }

    public CalendarView setSelectedDate(String date) {
        int[] d = parse(date);
        year = d[0];
        month = d[1];
        selectedDay = d[2];
        return this;
    }

    public void build() {
        removeAllViews();
        LinearLayout header = new LinearLayout(getContext());
        for (String w : WEEK) {
            header.addView(cell(w, false));
        }
        addView(header);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final int day = row * 7 + col - first + 1;
                TextView tv = cell(day >= 1 && day <= days ? String.valueOf(day) : "", day == selectedDay);
                if (day >= 1 && day <= days) {
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedDay = day;
                            build();
                            if (singleChooseListener != null) {
                                singleChooseListener.onDateChosen(v, getSingleDate());
                            }
                        }
                    });
                }
                line.addView(tv);
            }
            addView(line);
        }
    }

    private TextView cell(String text, boolean selected) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        tv.setBackgroundColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public CalendarDate getSingleDate() {
        return LunarCalendar.getCalendarDate(year, month, selectedDay);
    }

    public void previousMonth() {
        showMonth(year * 12 + month - 2);
    }

    public void nextMonth() {
        showMonth(year * 12 + month);
    }

    public void goToToday() {
        Calendar c = Calendar.getInstance();
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
        showMonth(c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH));
    }

    /** Shows the month (year * 12 + month - 1) if it is within the range, and tells the pager listener. */
    private void showMonth(int index) {
        if (index < minMonth || index > maxMonth) {
            return;
        }
        year = index / 12;
        month = index % 12 + 1;
        build();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPageChanged(new int[]{year, month, selectedDay});
        }
    }

    public void setLastClickDay(int day) {
        selectedDay = day;
        build();
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] r = new int[3];
        for (int i = 0; i < parts.length && i < 3; i++) {
            r[i] = Integer.parseInt(parts[i]);
        }
        return r;
    }
}
