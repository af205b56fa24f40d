package com.velvovio.notelib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.notelib.R;
import com.velvovio.notelib.calendarview.bean.CalendarDate;
import com.velvovio.notelib.calendarview.listener.OnPagerChangeListener;
import com.velvovio.notelib.calendarview.listener.OnSingleChooseListener;
import com.velvovio.notelib.calendarview.weiget.CalendarView;
import com.velvovio.notelib.database.NoteRepository;
import com.velvovio.notelib.database.daos.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Calendar mode of the note list: a month calendar and the notes of the chosen day. The chosen
 * day is reported to the host activity (FragmentInteractionListener) as epoch milliseconds.
 */
public class NoteCalendarFragment extends Fragment {
    private static final int NEW_NOTE = 101;

    private CalendarView calendarView;
    private TextView yearMonthText;
    private LinearLayout noteList;
    private FragmentInteractionListener interactionListener;

    public static NoteCalendarFragment newInstance(String param1, String param2) {
        return new NoteCalendarFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            interactionListener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_calendar, container, false);
        calendarView = view.findViewById(R.id.calendar);
        yearMonthText = view.findViewById(R.id.tv_yearmonth);
        noteList = view.findViewById(R.id.layout_notelist);
        calendarView.build();
        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onDateChosen(View v, CalendarDate date) {
                refresh();
            }
        });
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPageChanged(int[] date) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(date[0], date[1] - 1, 1);
                calendarView.setLastClickDay(Math.min(date[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                refresh();
            }
        });
        view.findViewById(R.id.btn_lastMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.previousMonth();
            }
        });
        view.findViewById(R.id.btn_nextMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.nextMonth();
            }
        });
        refresh();
        return view;
    }

    /** Reloads the notes of the chosen day and reports that day to the host. */
    public void refresh() {
        if (calendarView == null) {
            return;
        }
        int[] solar = calendarView.getSingleDate().getSolar();
        yearMonthText.setText(String.format(Locale.getDefault(), "%d年%d月", solar[0], solar[1]));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(solar[0], solar[1] - 1, solar[2]);
        if (interactionListener != null) {
            interactionListener.onInteraction("" + c.getTimeInMillis());
        }

        Map<String, List<Note>> map = NoteRepository.getNotesByDate(solar[0], solar[1] - 1, solar[2]);
        List<Note> notes = new ArrayList<Note>(map.get("top"));
        notes.addAll(map.get("today"));
        noteList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Note note : notes) {
            View row = inflater.inflate(R.layout.listitem_child_expand, noteList, false);
            row.findViewById(R.id.tv_empty).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.tv_notecontent)).setText(note.getContent());
            row.findViewById(R.id.iv_alarm).setVisibility("1".equals(note.getAlarm()) ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.tv_noalarm).setVisibility("1".equals(note.getAlarm()) ? View.GONE : View.VISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), NewNoteActivity.class);
                    intent.putExtra("notekey", note.getKey());
                    getActivity().startActivityForResult(intent, NEW_NOTE);
                }
            });
            noteList.addView(row);
        }
        if (notes.isEmpty()) {
            View row = inflater.inflate(R.layout.listitem_child_expand, noteList, false);
            row.findViewById(R.id.layout_content).setVisibility(View.GONE);
            noteList.addView(row);
        }
    }
}
