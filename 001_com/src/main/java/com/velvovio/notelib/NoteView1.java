/*
 * A vertical LinearLayout that, each time its window becomes visible, reads today's notes through
 * NoteRepository on an io thread and rebuilds a short list on the main thread, then fills the
 * weekday, day and year-month labels. initView inflates the layout and caches the label views and
 * the list container, which loadNotes, renderNotes and updateDateLabels later write into.
 * renderNotes shows a title row and then at most five rows, top-list notes first and today's notes
 * after them, or one empty-notice row when both lists are empty. The title's show-list link and
 * every row share one listener that opens NoteListActivity.
 */
package com.velvovio.notelib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.notelib.activity.NoteListActivity;
import com.velvovio.notelib.database.DatabaseHelper;
import com.velvovio.notelib.database.NoteRepository;
import com.velvovio.notelib.database.daos.Note;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoteView1 extends LinearLayout {

    /**
     * Kept for inflating rows, converting dp to pixels and starting activities.
     */
    private Context        context;
    private TextView       weektv, daytv, yearmonthtv;
    private LinearLayout   listcontainer;

    /**
     * Both lists start empty and are replaced wholesale by renderNotes with the lists taken from
     * the loaded map.
     */
    private List<Note> toplist = new ArrayList<Note>(0);
    private List<Note> todaylist = new ArrayList<Note>(0);

    /**
     * Set in initView and refreshed at the start of every loadNotes, so each load queries the
     * current day, as updateDateLabels does.
     */
    private Calendar    calendar;
    /**
     * One instance is shared by the title link and every row, so any of them opens the same list
     * screen.
     */
    private NoteListClickListener clickListener = new NoteListClickListener();


    /**
     * All four constructors end in initView; initView does not read attrs.
     */
    public NoteView1(Context context) {
        super(context);
        initView(context, null);
    }

    public NoteView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NoteView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoteView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /***
     * 初始化自定义加载视图
     */
    private void  initView(Context context, AttributeSet attrs) {

        this.context = context;
        // The database helper is initialised here, before any loadNotes can reach NoteRepository.
        DatabaseHelper.getInstance().init(context);
        calendar = Calendar.getInstance();

        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with a null parent drops the XML root's layout_* attributes, so the next line
        // sets width and height explicitly.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_view_noteview1, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(view);

        // find the list container
        listcontainer = view.findViewById(R.id.layout_notelist);

        // init week day and year-month info
        weektv = view.findViewById(R.id.tv_week);
        daytv = view.findViewById(R.id.tv_day);
        yearmonthtv = view.findViewById(R.id.tv_yearmonth);

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Runs on each change to VISIBLE, so coming back to the screen reloads both the notes and
        // the date labels; other visibility values do nothing.
        if (visibility == View.VISIBLE) {
            // load the Note data from database
            loadNotes();
            // set the calendar info
            updateDateLabels();
        }
    }

    /**
     * Uses its own fresh Calendar. DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one gives an
     * index 0..6 into weekDays; MONTH is zero-based, e.g. March is 2 and picks the third entry of
     * months.
     */
    private void updateDateLabels() {
        Calendar c = Calendar.getInstance();

        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        String[] months = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

        weektv.setText("星期" + weekDays[c.get(Calendar.DAY_OF_WEEK) - 1]);
        // The day of month is not zero-padded, e.g. the fifth shows as "5".
        daytv.setText(""  + c.get(Calendar.DATE));
        yearmonthtv.setText(c.get(Calendar.YEAR) + "年" + months[c.get(Calendar.MONTH)] + "月");
    }

    /***
     * dp转像素
     *
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        // Truncates rather than rounds: at density 1.5, 25 dp gives 37.5 and returns 37; at
        // density 2.0, 32 dp gives 64.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /***
     * 读取今天数据
     */
    public void loadNotes() {
        calendar = Calendar.getInstance();

        // The source emits a single map and never calls onComplete; its body runs only when
        // subscribed, on the io thread.
        Observable<Map<String, List<Note>>> observable = Observable.create(new ObservableOnSubscribe<Map<String, List<Note>>>(){
            @Override
            public void subscribe(ObservableEmitter<Map<String, List<Note>>> emitter) throws Exception {
                // Reads the calendar field at run time, passing year, zero-based month and day of
                // month.
                Map<String, List<Note>> map = NoteRepository.getNotesByDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                emitter.onNext(map);
            }
        });

        // onError is empty, so a failed query leaves the rows that were already shown.
        Observer<Map<String, List<Note>>> observer = new Observer<Map<String, List<Note>>>(){
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, List<Note>> stringListMap) {
                renderNotes(stringListMap);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        // subscribeOn keeps the query off the main thread; observeOn moves onNext onto the main
        // thread, which renderNotes needs because it changes views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Expects the map to hold non-null lists under the keys "top" and "today"; the container is
     * cleared and the title added before any row.
     */
    private void renderNotes(Map<String, List<Note>>    map) {
        listcontainer.removeAllViews();
        addTitleView();

        // n counts rows across both loops, so the cap of five is shared: with 3 top notes and 4
        // today notes, 3 top rows and 2 today rows are shown.
        int i, n = 0;
        toplist = map.get("top");
        todaylist = map.get("today");

        if (!toplist.isEmpty()) {
            for (i = 0; i < toplist.size(); ++i) {
                if (n == 5) break;
                Note note = toplist.get(i);
                listcontainer.addView(createNoteItem(note, "Top"));
                n++;
            }
        }

        if (!todaylist.isEmpty()) {

            for (i = 0; i < todaylist.size(); ++i) {

                if (n == 5) break;
                Note note = todaylist.get(i);
                // Today's notes are built with the "Top" tag too, so they get the same right-side
                // switch area as top notes.
                listcontainer.addView(createNoteItem(note, "Top"));
                n++;
            }
        }

        // add the empty notelist notice
        if (n == 0) {
            listcontainer.addView(NoteView1.this.createNoteItem(null, "Top"));
        }
    }

    private void addTitleView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pretitle, null);
        view.setTag("Title");
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(32)));
        listcontainer.addView(view);

        // This search covers this whole view tree, not only the new title, and hides the first
        // iv_pre it finds.
        this.findViewById(R.id.iv_pre).setVisibility(View.INVISIBLE);

        view.findViewById(R.id.tv_showlist).setOnClickListener(clickListener);
    }

    /**
     * Builds one 64 dp row; a null note shows only the empty notice and hides the content block.
     */
    private View createNoteItem(Note note, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_child_expand, null);
        view.setTag(tag);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(64)));
        view.setOnClickListener(clickListener);

        if (note == null) {
            view.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_content).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_empty).setVisibility(View.GONE);
            view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);

            ((TextView)view.findViewById(R.id.tv_notecontent)).setText(note.getContent());

            if (tag.equals("Top")) {
                view.findViewById(R.id.iv_rightenter).setVisibility(View.GONE);
                view.findViewById(R.id.layout_rightswitch).setVisibility(View.VISIBLE);

                // The top flag must be non-null here; only "1" selects the top icon, any other
                // value gets the normal icon.
                if (note.getTop().equals("1")) {
                    ((ImageView)view.findViewById(R.id.iv_righticon)).setImageResource(R.drawable.ic_top);
                    ((TextView)view.findViewById(R.id.tv_swtitle)).setText("重要");
                } else {
                    ((ImageView)view.findViewById(R.id.iv_righticon)).setImageResource(R.drawable.ic_normal);
                    ((TextView)view.findViewById(R.id.tv_swtitle)).setText("一般");
                }
            } else {
                view.findViewById(R.id.iv_rightenter).setVisibility(View.VISIBLE);
                view.findViewById(R.id.layout_rightswitch).setVisibility(View.GONE);
            }

            if (note.getAlarm().equals("1")) {
                view.findViewById(R.id.tv_noalarm).setVisibility(View.GONE);
                view.findViewById(R.id.iv_alarm).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.tv_noalarm).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_alarm).setVisibility(View.GONE);
            }

            long alarmtime = 0;
            // A null, empty or non-numeric alarm time leaves alarmtime at 0.
            try {
                alarmtime = Long.parseLong(note.getAlarmTime());
            } catch (Exception e) {

            }

            long datatime = 0;
            try {
                datatime = Long.parseLong(note.getUpdateTime());
            } catch (Exception e) {

            }

            // With no alarm time the row shows the update time instead; if that also failed to
            // parse, 0 shows the epoch in the local time zone.
            if (alarmtime == 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(datatime);
                Log.v("tempa", "calendar = " + calendar);
                ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                Log.v("tempa", "ddd = " +  String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                ((TextView) view.findViewById(R.id.tv_alarm_date)).setText((calendar.get(Calendar.YEAR)) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + (calendar.get(Calendar.DATE)));
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarmtime);
                // Only the alarm branch sets the two labels VISIBLE; the update-time branch leaves
                // them as the layout declares.
                view.findViewById(R.id.tv_alarm_time).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_alarm_date).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                ((TextView) view.findViewById(R.id.tv_alarm_date)).setText((calendar.get(Calendar.YEAR)) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + (calendar.get(Calendar.DATE)));
            }
        }

        return view;
    }


    /**
     * Ignores which view was clicked; every click starts NoteListActivity from the stored context.
     */
    private class NoteListClickListener implements  OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, NoteListActivity.class);
            context.startActivity(intent);
        }
    }
}
