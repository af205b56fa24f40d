/*
 * Restores alarms after boot. It runs on the IntentService worker thread, initialises
 * DatabaseHelper because the process may have just started, then selects notes whose Alarm is "1"
 * and whose AlarmTime is not "0". It passes each note to AlarmScheduler using AlarmTime as epoch
 * milliseconds. AlarmTime must parse as a long, or Long.parseLong throws.
 */
package com.velvovio.notelib.alarm;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velvovio.notelib.database.DatabaseHelper;
import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.database.daos.NoteDao;

import java.util.List;

public class OnBootUpAlarmScheduler extends IntentService {

    public OnBootUpAlarmScheduler() {
        super(OnBootUpAlarmScheduler.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.v("tempa","OnBootUpAlarmScheduler called");
        if (intent != null) {
            DatabaseHelper.getInstance().init(this);
            NoteDao noteDao = DatabaseHelper.getInstance().getDaoSession().getNoteDao();
            List<Note> alarmNotes = noteDao.queryBuilder().where(
                    NoteDao.Properties.Alarm.eq("1"),NoteDao.Properties.AlarmTime.notEq("0")
            ).list();
            for (int i = 0; i<alarmNotes.size();i++){
                AlarmScheduler.scheduleAlarm(this,alarmNotes.get(i).getId(),Long.parseLong(alarmNotes.get(i).getAlarmTime()));
            }
        }
    }
}
