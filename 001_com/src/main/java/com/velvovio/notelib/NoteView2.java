/*
 * A vertical LinearLayout that loads one day's notes from NoteRepository on an io thread and
 * rebuilds an expandable two-group list on the main thread each time its window becomes visible.
 * renderNotes clears the inflated container and adds, in order, a title row, the top group, the
 * today group and a new-note button; each group's header shows its count and an arrow.
 * expandFlags, shared by renderNotes and both headers, decides whether each group's rows are
 * drawn, and flipping a flag or a row's top switch triggers a full loadNotes rather than an
 * in-place edit. The title link and each note row share one listener that opens NoteListActivity,
 * and the button opens NewNoteActivity.
 */
package com.velvovio.notelib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.notelib.activity.NewNoteActivity;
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

public class NoteView2 extends LinearLayout {

    private Context        context;
    /**
     * The inflated root; all rows go directly into it, so removeAllViews in renderNotes clears the
     * whole list.
     */
    private LinearLayout   container;

    private List<Note> toplist = new ArrayList<Note>(0);
    private List<Note> todaylist = new ArrayList<Note>(0);
    private boolean[] expandFlags = {true, true};   // 标识重要内容和一般内容的展开状态，init 值表示初始显示状态

    /**
     * Assigned once in initView and not refreshed by loadNotes, so each query uses the date
     * current when the view was built.
     */
    private Calendar    calendar;
    /**
     * One instance is shared by the title link and every note row.
     */
    private NoteListClickListener clickListener = new NoteListClickListener();


    /**
     * All four constructors end in initView; initView does not read attrs.
     */
    public NoteView2(Context context) {
        super(context);
        initView(context, null);
    }

    public NoteView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NoteView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoteView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /***
     * 初始化自定义加载视图
     */
    private void  initView(Context context, AttributeSet attrs) {

        this.context = context;
        // The database helper is initialised before loadNotes can reach NoteRepository or the note
        // DAO.
        DatabaseHelper.getInstance().init(context);
        calendar = Calendar.getInstance();

        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with a null parent drops the XML root's layout_* attributes, so the next line
        // sets width and height explicitly.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_view_noteview2, null);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.addView(container);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only reloads notes on each change to VISIBLE; other visibility values do nothing.
        if (visibility == View.VISIBLE) {
            // load the Note data from database
            loadNotes();

        }

    }

    /***
     * dp转像素
     *
     * @param dp
     * @return
     */
    private int dpToPx(int dp) {
        // Truncates rather than rounds: at density 1.5, 25 dp gives 37.5 and returns 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /***
     * 读取今天数据
     */
    public void loadNotes() {

        // Called on visibility, on each header arrow click and on each top-switch click; every
        // call is a full asynchronous reload and rebuild.
        Observable<Map<String, List<Note>>> observable = Observable.create(new ObservableOnSubscribe<Map<String, List<Note>>>(){
            @Override
            public void subscribe(ObservableEmitter<Map<String, List<Note>>> emitter) throws Exception {
                // Passes year, zero-based month and day of month from the calendar field; the body
                // runs on the io thread once subscribed.
                Map<String, List<Note>> map = NoteRepository.getNotesByDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // Emits one map and never calls onComplete.
                emitter.onNext(map);
            }
        });

        // onError is empty, so a failed query leaves the previous rows in place.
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

        // subscribeOn keeps the query off the main thread; observeOn delivers onNext on the main
        // thread, which renderNotes needs because it changes views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Full rebuild in a fixed order: title, top header, top rows, today header, today rows,
     * new-note button. The header counts read toplist and todaylist, so both are assigned before
     * the headers are added.
     */
    private void renderNotes(Map<String, List<Note>>    map) {

        container.removeAllViews();
        addTitleView();

        // Expects non-null lists under the keys "top" and "today".
        toplist = map.get("top");
        todaylist = map.get("today");

        // 重要内容
        addTopGroupHeader();
        // When a group is collapsed only its header is drawn; when expanded, an empty list still
        // gets one empty-notice row. Here there is no limit on the number of rows.
        if (expandFlags[0]) {
            if (toplist.isEmpty()) {
                container.addView(createNoteItem(null, "Top"));
            } else {
                for (int i = 0; i < toplist.size(); ++i) {
                    Note note = toplist.get(i);
                    container.addView(createNoteItem(note, "Top"));
                }
            }
        }

        // 一般内容
        addTodayGroupHeader();
        if (expandFlags[1]) {
            if (todaylist.isEmpty()) {
                // The "Today" tag makes the row show the enter arrow instead of the top switch.
                container.addView(createNoteItem(null, "Today"));
            } else {
                for (int i = 0; i < todaylist.size(); ++i) {
                    Note note = todaylist.get(i);
                    container.addView(createNoteItem(note, "Today"));
                }
            }
        }


        // Added last, so the button always ends the list.
        addNewNoteButton();
    }

    private void addTitleView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pretitle, null);
        view.setTag("Title");
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(32)));
        container.addView(view);

        // Only the show-list link is clickable; the rest of the 32 dp title row has no listener.
        view.findViewById(R.id.tv_showlist).setOnClickListener(clickListener);
    }

    /**
     * Builds a 48 dp button whose click passes the current time in milliseconds, as a decimal
     * string, under the "datetime" extra.
     */
    private void addNewNoteButton() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_new_note, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48)));

        container.addView(view);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewNoteActivity.class);
                intent.putExtra("datetime", "" + System.currentTimeMillis());
                context.startActivity(intent);
            }
        });
    }


    /**
     * note is final so the switch listener below can read and change it; a null note gives the
     * empty-notice row.
     */
    private View createNoteItem(final Note note, String tag) {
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

                // The top flag must be non-null here; only "1" shows the on-switch image and its
                // label.
                if (note.getTop().equals("1")) {
                    ((ImageView)view.findViewById(R.id.iv_righticon)).setImageResource(R.drawable.ic_switch_on);
                    ((TextView)view.findViewById(R.id.tv_swtitle)).setText("取消标注");
                } else {
                    ((ImageView)view.findViewById(R.id.iv_righticon)).setImageResource(R.drawable.ic_switch_off);
                    ((TextView)view.findViewById(R.id.tv_swtitle)).setText("标为重要");
                }

                view.findViewById(R.id.iv_righticon).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips "1" to "0" and any other value to "1", writes the note through the
                        // DAO on the main thread, then reloads so every row and header count
                        // reflects the saved flag.
                        if (note.getTop().equals("1")) {
                            note.setTop("0");
                        } else {
                            note.setTop("1");
                        }
                        DatabaseHelper.getInstance().getDaoSession().getNoteDao().update(note);

                        loadNotes();
                    }
                });
            } else {
                // Today rows show the enter arrow and hide the switch area, so their top flag
                // cannot be changed from here.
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

            // With no alarm time the row shows the update time; if that also failed to parse, 0
            // shows the epoch in the local time zone. Month gets one added because MONTH is
            // zero-based.
            if (alarmtime == 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(datatime);
                ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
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
     * Builds a 40 dp header tagged "H1" whose count is toplist's size followed by the unit
     * character, e.g. 3 notes show "3条".
     */
    private void addTopGroupHeader() {
        final View header = LayoutInflater.from(context).inflate(R.layout.listitem_group_expand, null);
        header.setTag("H1");
        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40)));
        container.addView(header);

        ((TextView)header.findViewById(R.id.grouptitle)).setText("重要内容");
        ((TextView)header.findViewById(R.id.groupcount)).setText("" + toplist.size() + "条");
        // An up arrow marks an expanded group and a down arrow a collapsed one.
        if (expandFlags[0]) {
            ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_up_new);
        } else {
            ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_down_new);
        }
        // The image change shows at once on this header, but loadNotes then rebuilds the whole
        // list and draws a new header from the updated flag.
        header.findViewById(R.id.list_item_genre_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandFlags[0]) {
                    expandFlags[0] = false;
                    ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_down_new);
                    loadNotes();
                } else {
                    expandFlags[0] = true;
                    ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_up_new);
                    loadNotes();
                }
            }
        });
    }

    /**
     * Same as the top header but driven by expandFlags[1] and todaylist.
     */
    private void addTodayGroupHeader() {
        // Tagged "H2"; its count reads todaylist, so renderNotes must assign todaylist before
        // calling it.
        final View header = LayoutInflater.from(context).inflate(R.layout.listitem_group_expand, null);
        header.setTag("H2");
        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40)));
        container.addView(header);

        ((TextView)header.findViewById(R.id.grouptitle)).setText("一般内容");
        ((TextView)header.findViewById(R.id.groupcount)).setText(todaylist.size() +"条");

        if (expandFlags[1]) {
            ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_up_new);
        } else {
            ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_down_new);

        }
        // Flips expandFlags[1] and reloads; the group stays collapsed or expanded across later
        // reloads because the flag lives in the field.
        header.findViewById(R.id.list_item_genre_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandFlags[1]) {
                    expandFlags[1] = false;
                    ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_down_new);
                    loadNotes();
                } else {
                    expandFlags[1] = true;
                    ((ImageView) header.findViewById(R.id.list_item_genre_arrow)).setImageResource(R.drawable.ic_arrow_up_new);
                    loadNotes();
                }
            }
        });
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
