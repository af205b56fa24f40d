/*
 * Edits one note: an existing one looked up by the "notekey" extra, or a new one when that key is
 * empty or not found. The content box, pin switch and alarm switch update local state (pinned,
 * alarmOn, alarmTime, edited) and enable the save button. The alarm time comes from
 * ChooseDateTimeActivity, which ActivityHandler starts with request 102 and onActivityResult reads
 * back. saveNote writes the Note through NoteDao.insertOrReplace, schedules or cancels the alarm
 * under the returned row id, and finishes with RESULT_OK. Flags are stored on the Note as the
 * strings "1" and "0", and alarmTime as a decimal string.
 */
package com.velvovio.notelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.notelib.R;
import com.velvovio.notelib.alarm.AlarmScheduler;
import com.velvovio.notelib.database.DatabaseHelper;
import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.database.daos.NoteDao;
import com.velvovio.notelib.utils.BottomMenuDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewNoteActivity extends AppCompatActivity {
    private boolean pinned;
    private boolean alarmOn;
    /**
     * Alarm time in epoch milliseconds; 0 means none is set.
     */
    private long alarmTime = 0;
    /**
     * Key of the note being edited. Null or empty means a new note, and saveNote then assigns a
     * key.
     */
    private String noteKey = null;

    /**
     * Launches go through this handler so the alarm switch can delay them. It holds the activity
     * only through a weak reference, so a queued message does not keep the activity reachable.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);
    private static class ActivityHandler extends Handler {
        private final WeakReference<NewNoteActivity> activityRef;

        ActivityHandler(NewNoteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewNoteActivity activity = activityRef.get();

            // Message 1 opens the date-time picker seeded with the current alarmTime; a value of 0
            // makes the picker start from the present time.
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(activity, ChooseDateTimeActivity.class);
                    intent.putExtra("datetime", activity.alarmTime);
                    activity.startActivityForResult(intent, 102);
                    break;
            }
        }
    }

    private EditText contentEdit;
    private ImageView topSwitch;
    private View alarmLayout;
    private ImageView alarmSwitch;
    private TextView saveText;
    private TextView alarmTimeText;
    private TextView countText;
    private TextView deleteText;
    private TextView titleText;

    /**
     * Taken from the DatabaseHelper singleton when the activity object is constructed.
     */
    private NoteDao noteDao = DatabaseHelper.getInstance().getDaoSession().getNoteDao();

    /**
     * Set by loadNote in every branch; the text watcher and saveNote read it.
     */
    private Note note = null;

    /**
     * Becomes true on the first change to an existing note and is reset only in onCreate. It keeps
     * the save button usable after the text is changed back.
     */
    private boolean edited;

    /**
     * Read from the intent but only logged here.
     */
    private String datetimeExtra = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_note);

        edited = false;

        Intent intent = getIntent();
        if (intent != null) {
            noteKey = intent.getStringExtra("notekey");
            datetimeExtra = intent.getStringExtra("datetime");
        } else {
            noteKey = null;
            datetimeExtra = null;
        }
        Log.v("tempa", "mDatetime = " + datetimeExtra);

        // Listeners are attached before loadNote, so setting the loaded text fires the watcher. By
        // then note holds the same content, so edited stays false.
        bindViews();
        setupListeners();

        loadNote();
    }

    private void loadNote() {
        if (!TextUtils.isEmpty(noteKey)) {
            List<Note> noteList = noteDao.queryBuilder().where(NoteDao.Properties.Key.eq(noteKey)).list();
            // An unknown key is treated as a new note. Later code that reads note, such as the
            // text watcher or save, depends on it being set.
            if (noteList.isEmpty()) {//本地笔记库里没有这条笔记
                deleteText.setEnabled(false);
                noteKey = null;
                note = new Note(null, "0", "", "0", "0", "0", "0");
            } else {
                note = noteList.get(0);

                try {
                    // A missing or non-numeric stored value falls back to 0, meaning no alarm.
                    alarmTime = Long.parseLong(note.getAlarmTime());
                } catch (Exception e) {
                    alarmTime = 0;
                }

                if (alarmTime != 0) {
                    // Shown in 24-hour form with the default locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    alarmTimeText.setText(dateFormat.format(new Date(alarmTime)));
                } else {
                    alarmTimeText.setText("无");
                }
                contentEdit.setText(note.getContent());
                if (note.getTop().equals("1")) {
                    pinned = true;
                    topSwitch.setImageResource(R.drawable.ic_switch_on);
                } else {
                    pinned = false;
                    topSwitch.setImageResource(R.drawable.ic_switch_off);
                }
                if (note.getAlarm().equals("1")) {
                    alarmOn = true;
                    alarmSwitch.setImageResource(R.drawable.ic_switch_on);
                } else {
                    alarmOn = false;
                    alarmSwitch.setImageResource(R.drawable.ic_switch_off);
                }

                deleteText.setEnabled(true);

                titleText.setText("编辑笔记");
            }
        } else {
            deleteText.setEnabled(false);

            note = new Note(null, "0", "", "0", "0", "0", "0");
        }
    }

    private void bindViews() {
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setTag(contentEdit.getKeyListener());
        topSwitch = findViewById(R.id.iv_top);
        alarmTimeText = findViewById(R.id.tv_atime);
        alarmLayout = findViewById(R.id.layout_alarm);
        alarmSwitch = findViewById(R.id.iv_alarm);
        deleteText = findViewById(R.id.tv_del);
        saveText = findViewById(R.id.btn_save);
        titleText = findViewById(R.id.tv_title);
        countText = findViewById(R.id.inputcount);
    }

    private void setupListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        // Tapping the alarm row opens the picker at once, whatever the switch state.
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(1);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, final int beginNo, final int beforeNum, final int numAfter) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int number = editable.length();
                countText.setText(number + "/300字");

                // A new note can be saved as soon as it has any text. An existing note needs both
                // text and an edit. Once its content differs from the stored text, edited stays
                // true: typing "abc" to "abcd" and back to "abc" keeps save enabled.
                if (TextUtils.isEmpty(noteKey)) {
                    if (number > 0) {
                        saveText.setEnabled(true);
                    } else {
                        saveText.setEnabled(false);
                    }
                } else {
                    if (!note.getContent().equals(editable.toString())) {
                        edited = true;
                    }
                    if (number == 0) {
                        saveText.setEnabled(false);
                    } else if (edited) {
                        saveText.setEnabled(true);
                    }
                }
            }
        });
        topSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the note edited and re-evaluates save before the flag flips; the new pin
                // value is only read at save time.
                updateSaveButton();

                if (!pinned) {
                    pinned = true;
                    topSwitch.setImageResource(R.drawable.ic_switch_on);
                } else {
                    pinned = false;
                    topSwitch.setImageResource(R.drawable.ic_switch_off);
                }
            }
        });
        alarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on without a time opens the picker after 150 ms instead of switching on,
                // and the switch goes on only when a nonzero time returns. Turning off clears the
                // time, so turning it on again asks for a new one.
                if (!alarmOn) {
                    if (alarmTime == 0) {
                        mHandler.sendEmptyMessageDelayed(1, 150);
                    } else {
                        alarmOn = true;
                        alarmSwitch.setImageResource(R.drawable.ic_switch_on);
                        updateSaveButton();
                    }
                } else {
                    alarmTime = 0;
                    alarmOn = false;
                    alarmTimeText.setText("无");
                    alarmSwitch.setImageResource(R.drawable.ic_switch_off);
                    updateSaveButton();
                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored note can be deleted; otherwise the button just closes the screen.
                // Confirming in the dialog removes every row with this key and returns RESULT_OK.
                if (!TextUtils.isEmpty(noteKey) && note != null) {
                    BottomMenuDialog dialog = new BottomMenuDialog(new BottomMenuDialog.DeleteConfirmListener() {
                        @Override
                        public void onConfirm() {
                            noteDao.queryBuilder().where(NoteDao.Properties.Key.eq(noteKey)).buildDelete().executeDeleteWithoutDetachingEntities();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "BottomMenuFragment");
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Called by the switches and by the alarm result: any such change counts as an edit, and save
     * is allowed only when the box has text.
     */
    private void updateSaveButton() {
        edited = true;
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            saveText.setEnabled(false);
        } else {
            saveText.setEnabled(true);
        }
    }

    private void saveNote() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(NewNoteActivity.this, "请输入笔记内容", Toast.LENGTH_SHORT).show();
        } else {
            String time = "" + alarmTime;
            // A new note gets the current time in milliseconds, as a string, for its key.
            if (TextUtils.isEmpty(noteKey)) {
                note.setKey(""+System.currentTimeMillis());
            }
            note.setTop(pinned ? "1" : "0");
            note.setAlarm(alarmOn ? "1" : "0");
            note.setContent(content);
            note.setUpdateTime(System.currentTimeMillis() + "");
            // The alarm time is kept only while the alarm is on; otherwise "0" is stored.
            note.setAlarmTime(alarmOn ? time : "0");
            // insertOrReplace returns the row id, which also identifies the note's alarm when
            // scheduling and cancelling.
            long id = DatabaseHelper.getInstance().getDaoSession().getNoteDao().insertOrReplace(note);
            // Scheduling needs both the flag and a positive time. When the flag is off, any alarm
            // under this id is cancelled.
            if (note.getAlarm().equals("1")) {
                // Shadows the field and holds the same value just written to the note.
                long alarmTime = Long.parseLong(note.getAlarmTime());
                if(alarmTime > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(alarmTime);
                    Log.v("tempa", "calendar = " + calendar);

                    //setup alarm
                    AlarmScheduler.scheduleAlarm(this, id, alarmTime);
                }
            } else {
                AlarmScheduler.cancelAlarm(this, id);
            }

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the alarm state as it was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 102://闹钟设置结果
                    if (data != null) {
                        alarmTime = data.getLongExtra("timeset", 0);
                        // A nonzero time from the picker is shown, turns the switch on and counts
                        // as an edit; 0 switches the alarm off.
                        if (alarmTime != 0) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                            alarmTimeText.setText(dateFormat.format(new Date(alarmTime)));
                            alarmOn = true;
                            alarmSwitch.setImageResource(R.drawable.ic_switch_on);
                            updateSaveButton();
                        } else {
                            alarmTimeText.setText("无");
                            alarmOn = false;
                            alarmSwitch.setImageResource(R.drawable.ic_switch_off);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard whenever the screen loses the foreground, using the window's
        // decor view token.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
