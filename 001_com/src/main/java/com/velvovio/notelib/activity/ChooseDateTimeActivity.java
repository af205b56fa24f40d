/*
 * Lets the user pick a calendar day and a 12-hour time, and returns them as epoch milliseconds.
 * onCreate seeds the state from the "datetime" long extra, where 0 means none. It then builds the
 * CalendarView and lunar label, wires the buttons and fills the three wheels. The wheel listeners
 * keep hourIndex, minuteIndex and meridianIndex current. The save button combines those indices
 * with the calendar's single selected date and puts the result in a "timeset" extra of a RESULT_OK
 * intent. A -1 index marks a field not yet seeded, so setupPickers has to run after the extra is
 * read; only fields still at -1 fall back to the current time.
 */
package com.velvovio.notelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.notelib.R;
import com.velvovio.notelib.calendarview.bean.CalendarDate;
import com.velvovio.notelib.calendarview.listener.OnPagerChangeListener;
import com.velvovio.notelib.calendarview.listener.OnSingleChooseListener;
import com.velvovio.notelib.calendarview.weiget.CalendarView;
import com.velvovio.notelib.timepicker.LoopListener;
import com.velvovio.notelib.timepicker.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChooseDateTimeActivity extends AppCompatActivity {
    private CalendarView calendarView;
    private TextView lunarText;
    private TextView yearMonthText;
    /**
     * Position in the hour wheel, 0..11 for the labels "01".."12". It is -1 until it is seeded
     * from the extra, the clock or a wheel selection.
     */
    private int hourIndex;
    private int minuteIndex;
    /**
     * 0 selects the first meridian label and 1 the second; save maps 0 to AM and anything else to
     * PM.
     */
    private int meridianIndex;

    /**
     * Wheel contents; they start empty and are filled only by setupPickers.
     */
    private List<String> hourList = new ArrayList<>(0);
    private List<String> minuteList = new ArrayList<>(0);
    private List<String> meridianList = new ArrayList<>(0);

    private LoopView hourPicker, minutePicker, meridianPicker;

    public ChooseDateTimeActivity() {
        hourIndex = -1;
        minuteIndex = -1;
        meridianIndex = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date_time);

        yearMonthText = findViewById(R.id.tv_yearmonth);
        lunarText = findViewById(R.id.tv_lunar);

        hourPicker = findViewById(R.id.picker_hour);
        minutePicker = findViewById(R.id.picker_minute);
        meridianPicker = findViewById(R.id.picker_meridian);

        // Each wheel listener stores the selected position, so save reads the last position the
        // user scrolled to.
        hourPicker.setLoopListener(new LoopListener() {
            @Override
            public void onItemSelected(int item) {
                hourIndex = item;
            }
        });

        minutePicker.setLoopListener(new LoopListener() {
            @Override
            public void onItemSelected(int item) {
                minuteIndex = item;
            }
        });

        meridianPicker.setLoopListener(new LoopListener() {
            @Override
            public void onItemSelected(int item) {
                meridianIndex = item;
            }
        });

        calendarView = findViewById(R.id.calendar);


        Intent intent = getIntent();
        if (intent != null) {
            long datetime = intent.getLongExtra("datetime", 0);

            int year, month, day;
            String defaultDateStr;
            String selectedDateStr;
            if (datetime == 0) {
                year = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added for display and for the calendar
                // strings; save subtracts it again.
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                // The calendar takes "year.month" for the page shown and "year.month.day" for the
                // selected day; for example, day 7 of month 3 in year Y gives "Y.3" and "Y.3.7".
                defaultDateStr = year + "." + month;
                selectedDateStr = defaultDateStr + "." + day;
                yearMonthText.setText(String.format(Locale.getDefault(), "%d年%d月", year, month));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(datetime);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                defaultDateStr = year + "." + month;
                selectedDateStr = defaultDateStr + "." + day;
                yearMonthText.setText(String.format(Locale.getDefault(), "%d年%d月", year, month));


                // Calendar.HOUR runs 0..11 while the hour wheel lists "01".."12": HOUR 0 is "12",
                // the last index.
                hourIndex = (calendar.get(Calendar.HOUR) + 11) % 12;
                minuteIndex = calendar.get(Calendar.MINUTE);
                // Calendar.AM_PM is 0 for AM and 1 for PM, which are directly the meridian wheel
                // positions.
                meridianIndex = calendar.get(Calendar.AM_PM);
            }
            calendarView.setRange("2010.1", "2030.12").setDefaultDate(defaultDateStr).setSelectedDate(selectedDateStr).build();

            // Shows the lunar text for the day just selected in the calendar.
            updateLunarText();

            setupListeners();

            setupPickers();

        } else {//参数不完整
            Toast.makeText(ChooseDateTimeActivity.this, "参数不完整", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void setupListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The solar array is read as year, 1-based month and day; the month goes back to
                // Calendar's zero-based field.
                CalendarDate date = calendarView.getSingleDate();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, date.getSolar()[0]);
                calendar.set(Calendar.MONTH, date.getSolar()[1] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, date.getSolar()[2]);

                // Example: meridian 1 and hour index 2 ("03") set PM and HOUR 3, so the time of
                // day becomes 15:00.
                calendar.set(Calendar.AM_PM, meridianIndex == 0 ? Calendar.AM : Calendar.PM);
                // Index i is the label "i+1"; "12" is HOUR 0, so 12 AM is midnight and 12 PM noon.
                calendar.set(Calendar.HOUR, (hourIndex + 1) % 12);
                calendar.set(Calendar.MINUTE, minuteIndex);
                calendar.set(Calendar.SECOND, 0);

                Intent intent = new Intent();
                // The caller treats a returned 0 as no alarm, so any real date-time here counts as
                // set.
                intent.putExtra("timeset", calendar.getTimeInMillis());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.btn_lastMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.previousMonth();
            }
        });
        findViewById(R.id.btn_nextMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });

        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPageChanged(int[] date) {
                Log.v("tempa", "[" + date[0] + " , " + date[1] + " , " + date[2] + "]");
                //设置显示的文本格式类型
                yearMonthText.setText(String.format(Locale.getDefault(), "%d年%d月", date[0], date[1]));
                //获取该月最大天数
                Calendar c = Calendar.getInstance();
                // Day 1 is set before year and month so a large current day cannot push a short
                // target month into the next one. For example, with today on the 31st, asking for
                // month 2 could otherwise measure March.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, date[0]);
                c.set(Calendar.MONTH, date[1] - 1);
                int maxDay = c.getActualMaximum(Calendar.DATE);

                // Keeps the highlighted day inside the new month: paging from day 31 into a 30-day
                // month clamps it to 30.
                if (maxDay < date[2]) //所选日不存在
                {
                    calendarView.setLastClickDay(maxDay);
                } else //所选日存在
                {
                    calendarView.setLastClickDay(date[2]);
                }
                updateLunarText();
            }
        });

        // Picking a day only refreshes the lunar label; save reads the chosen date from the
        // calendar again.
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onDateChosen(View view, CalendarDate date) {
                Log.v("tempa", "date = " + date);
                try {
                    // The lunar text is the first two elements of getLunar() joined; any exception
                    // while reading them blanks the label instead.
                    lunarText.setText(date.getLunar()[0] + date.getLunar()[1]);
                } catch (Exception e) {
                    lunarText.setText("");
                }
            }
        });

        findViewById(R.id.tv_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.goToToday();
                updateLunarText();
            }
        });
    }

    /**
     * Does the same lunar display as the choose listener, but for the calendar's current single
     * date. It runs after the initial build, after page changes and after jumping to today.
     */
    private void updateLunarText() {
        CalendarDate date = calendarView.getSingleDate();
        Log.v("tempa", "date = " + date);
        try {
            lunarText.setText(date.getLunar()[0] + date.getLunar()[1]);
        } catch (Exception e) {
            lunarText.setText("");
        }
    }

    private String formatTwoDigits(int value) {
        // Zero-pads to at least two digits: 5 becomes "05" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void setupPickers() {
        // A -1 left here means no time came in. The current time is used instead, with the same
        // hour shift.
        if (hourIndex == -1) {
            // Example: a clock HOUR of 3 gives (3 + 11) % 12 = 2, the position of "03".
            hourIndex = (Calendar.getInstance().get(Calendar.HOUR) + 11) % 12;
        }
        if (minuteIndex == -1) {
            minuteIndex = Calendar.getInstance().get(Calendar.MINUTE);
        }
        if (meridianIndex == -1) {
            meridianIndex = Calendar.getInstance().get(Calendar.AM_PM);
        }

        // The hour labels are "01".."12", so position i shows i + 1. The minutes are "00".."59",
        // with the position equal to the minute.
        for (int i = 1; i <= 12; i++) {
            hourList.add(formatTwoDigits(i));
        }

        for (int i = 0; i < 60; i++) {
            minuteList.add(formatTwoDigits(i));
        }

        // The order must stay AM then PM, because the index is used directly as Calendar.AM_PM and
        // save maps 0 to AM.
        meridianList.add("上午");
        meridianList.add("下午");

        // Each list is set before its initial position, which indexes into it.
        hourPicker.setDataList(hourList);
        hourPicker.setInitPosition(hourIndex);
        minutePicker.setDataList(minuteList);
        minutePicker.setInitPosition(minuteIndex);
        meridianPicker.setDataList(meridianList);
        meridianPicker.setInitPosition(meridianIndex);

    }
}
