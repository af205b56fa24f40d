/*
 * Shows one selected day's notes in four expandable groups (important, today, future, earlier) and
 * lets the user step the day back or forward or jump to today. onAttach must run first: it stores
 * the context, checks the host for FragmentInteractionListener, and builds the group list and
 * adapter that onViewCreated then wires into the RecyclerView. Every change of day, pin toggle or
 * returned editor or alarm result calls loadNoteList. loadNoteList queries the notes on an IO
 * thread and writes them into the shared groups list on the main thread before handing it back to
 * the adapter.
 */
package com.velvovio.notelib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovio.notelib.R;
import com.velvovio.notelib.calendarview.bean.CalendarDate;
import com.velvovio.notelib.calendarview.utils.LunarCalendar;
import com.velvovio.notelib.database.DatabaseHelper;
import com.velvovio.notelib.database.NoteRepository;
import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.database.daos.NoteDao;
import com.velvovio.notelib.expandablerecyclerview.models.ExpandableGroup;
import com.velvovio.notelib.utils.ExpandLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoteListFragment extends Fragment {

    /**
     * Request code for opening a note in NewNoteActivity; a RESULT_OK with this code reloads the
     * list.
     */
    private static final int NEW_NOTE = 101;
    /**
     * Request code for ChooseDateTimeActivity; its result may carry an alarm time for
     * selectedNote.
     */
    private static final int CAN_SET_ALARM = 102;

    private ExpandLayoutManager layoutManager;
    private Context context;
    private TextView dateText, lunarText;
    private RecyclerView recyclerView = null;
    private SearchResultAdapter adapter = null;
    private List<ExpandableGroup> groups;
    /**
     * Epoch milliseconds. Only the calendar day matters, since every reader converts it to year,
     * month and day.
     */
    private long selectedDate;//选择的日期
    /**
     * The note last toggled through onNoteSwitch. onActivityResult attaches a chosen alarm to this
     * note.
     */
    private Note selectedNote;
    private FragmentHandler handler = new FragmentHandler(this);
    private FragmentInteractionListener interactionListener;

    /**
     * Holds the fragment weakly so a queued message does not keep a detached fragment alive.
     * Message 1 toggles every group's expansion. Message 2 opens the date-time picker, whose
     * result returns through onActivityResult under CAN_SET_ALARM.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<NoteListFragment> fragmentRef;

        FragmentHandler(NoteListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoteListFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    for (int i = 0; i < fragment.groups.size(); i++) {
                        fragment.adapter.toggleGroup(fragment.groups.get(i));
                    }
                    break;

                case 2:
                    Intent intent = new Intent(fragment.context, ChooseDateTimeActivity.class);
                    // The picker receives the string "0" under "datetime".
                    intent.putExtra("datetime", "0");
                    fragment.startActivityForResult(intent, CAN_SET_ALARM);

                    break;

                default:
                    break;
            }
        }
    }

    public NoteListFragment() {
    }

    /**
     * Both arguments are ignored; the fragment takes no arguments.
     */
    public static NoteListFragment newInstance(String param1, String param2) {
        return new NoteListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_note_list, container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setClickListeners(view);

        // Starts on the current day each time the view is created.
        selectedDate = System.currentTimeMillis();
        updateDate();

        // 加载列表
        loadNoteList();
    }

    private void updateDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1 above. Fields are not zero-padded, so month 3
        // and day 5 end in "-3-5".
        dateText.setText(String.format(Locale.getDefault(), "%d-%d-%d", year, month, day));
        CalendarDate cd = LunarCalendar.getCalendarDate(year,month,day);
        Log.v("tempa","date = "+cd);
        // Joins the first two lunar parts. Any exception, such as a null result or a short array,
        // leaves the lunar label blank instead of crashing.
        try {
            lunarText.setText(cd.getLunar()[0] + cd.getLunar()[1]);
        } catch (Exception e) {
            lunarText.setText("");
        }
    }

    private void setClickListeners(View view) {
        // 上一天
        view.findViewById(R.id.btn_lastDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDay(true);

                // 重新加载记事列表
                loadNoteList();

            }
        });
        // 下一天
        view.findViewById(R.id.btn_nextDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDay(false);

                // 重新加载记事列表
                loadNoteList();
            }
        });
        // 将日期切换为今天
        view.findViewById(R.id.tv_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDate = System.currentTimeMillis();
                updateDate();

                // 重新加载记事列表
                loadNoteList();
            }
        });
    }

    // 日期前移后移，isPrevious==true前移，否则后移
    private void changeDay(boolean isPrevious) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);
        // Calendar.add carries across month and year boundaries. Stepping back from the first of a
        // month lands on the previous month's last day.
        if (isPrevious) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        selectedDate = calendar.getTimeInMillis();

        updateDate();
    }

    private void initViews(View view) {

        dateText = (TextView) view.findViewById(R.id.tv_yearmonthday);
        lunarText = (TextView) view.findViewById(R.id.tv_lunar);

        // context is set in onAttach, which runs before onViewCreated calls this.
        layoutManager = new ExpandLayoutManager(context);
        layoutManager.setup();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created in onAttach, so it already exists here.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Throws when the host activity does not implement FragmentInteractionListener, so the
        // fragment cannot attach to such a host.
        if (context instanceof FragmentInteractionListener) {

            interactionListener = (FragmentInteractionListener) context;

        } else {

            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");

        }

        // Group order is fixed: showGroups fills indexes 0 to 3 as important, today, future and
        // earlier.
        groups = new ArrayList<ExpandableGroup>(0);
        // A one-element list holding null acts as a placeholder row for an empty group. All four
        // groups share it until the first load replaces their items.
        List<Note> tmpList = new ArrayList<Note>(0);
        tmpList.add(null);
        groups.add(new ExpandableGroup("重要内容", tmpList));
        groups.add(new ExpandableGroup("今天", tmpList));
        groups.add(new ExpandableGroup("未来", tmpList));
        groups.add(new ExpandableGroup("更早", tmpList));

        adapter = new SearchResultAdapter(this.context, groups, new SearchResultAdapter.SearchItemListener() {
            @Override
            public void onNoteClick(Note note) {
                // Null is the placeholder row, so clicking an empty group does nothing.
                if (note != null) {
                    Intent intent = new Intent(NoteListFragment.this.context, NewNoteActivity.class);
                    intent.putExtra("notekey", note.getKey());
                    startActivityForResult(intent, NEW_NOTE);
                }
            }

            @Override
            public void onNoteSwitch(Note note) {

                selectedNote = note;

                // Flips the pin flag: "0" becomes "1", and any other value becomes "0". The update
                // is written to the database on the calling thread before the list reloads.
                if (note.getTop().equals("0")) {
                    selectedNote.setTop("1");
                } else {
                    selectedNote.setTop("0");
                }
                DatabaseHelper.getInstance().getDaoSession().getNoteDao().update(selectedNote);
                loadNoteList();
            }

            @Override
            public void onPositionVisible(int position) {
                // When the given row is the last visible or last fully visible one, the list
                // scrolls one row further so the next row comes into view.
                if (position == layoutManager.findLastVisibleItemPosition()
                        ||
                        position == layoutManager.findLastCompletelyVisibleItemPosition()) {
                    recyclerView.smoothScrollToPosition(position + 1);
                }
            }

        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Even a cancelled or failed alarm pick reloads the list. Other non-OK results are
        // ignored.
        if (resultCode != Activity.RESULT_OK) {

            switch (requestCode) {

                case CAN_SET_ALARM:
                    loadNoteList();
                    break;

                default:
                    break;
            }

        } else {

            switch (requestCode) {
                case NEW_NOTE:
                    loadNoteList();
                    break;

                case CAN_SET_ALARM:
                    if (data != null) {
                        // A missing extra reads as 0 and is skipped. A value such as 5000 is
                        // stored as alarm "1" with alarm time "5000".
                        long alarm = data.getLongExtra("timeset", 0);
                        if (alarm != 0 && selectedNote != null) {
                            NoteDao notedao = DatabaseHelper.getInstance().getDaoSession().getNoteDao();
                            selectedNote.setAlarm("1");
                            selectedNote.setAlarmTime(""+alarm);
                            notedao.insertOrReplace(selectedNote);
                            loadNoteList();
                        }
                    }

                default:
                    break;
            }
        }
    }

    public void loadNoteList() {
        Log.v("tempa","loadNoteList");
        // The database work runs on an RxJava IO thread, and the result is delivered on the
        // Android main thread.
        Observable<Map<String,List<Note>>> observable = Observable.create(new ObservableOnSubscribe<Map<String,List<Note>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String,List<Note>>> emitter) {
                // Notes with Top equal to "1" go into the important group; the others go into
                // the today, future or earlier group by their date against the selected day.
                Calendar calendar = Calendar.getInstance();
                // The day is read from selectedDate when the query runs, not when the observable
                // is built.
                calendar.setTimeInMillis(selectedDate);
                // Unlike updateDate, this passes Calendar's zero-based month unchanged.
                emitter.onNext(NoteRepository.getNotesByDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));

            }
        });
        Observer<Map<String,List<Note>>> observer = new Observer<Map<String,List<Note>>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(Map<String,List<Note>> stringListMap) {
                showGroups(stringListMap);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }

            // The map must hold non-null lists under "top", "today", "new" and "old", mapped to
            // group indexes 0 to 3. An empty list swaps in a single null placeholder row, so a
            // group never has zero items.
            public void showGroups(final Map<String,List<Note>> input) {

                List<Note> tmpList = new ArrayList<Note>(0);
                tmpList.add(null);
                if (!input.get("top").isEmpty()) {
                    groups.get(0).setItems(input.get("top"));
                } else {
                    groups.get(0).setItems(tmpList);
                }

                if (!input.get("today").isEmpty()){
                    groups.get(1).setItems(input.get("today"));
                } else {
                    groups.get(1).setItems(tmpList);
                }

                if (!input.get("new").isEmpty()) {
                    groups.get(2).setItems(input.get("new"));
                } else {
                    groups.get(2).setItems(tmpList);
                }

                if (!input.get("old").isEmpty()) {
                    groups.get(3).setItems(input.get("old"));
                } else {
                    groups.get(3).setItems(tmpList);
                }
                // The same groups list object is mutated in place and then passed back, so the
                // adapter sees the new items.
                adapter.setGroups(groups);

            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer)
                ;
    }

}
