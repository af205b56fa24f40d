package com.velvovio.notelib.database;

import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.database.daos.NoteDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries for the note cards.
 */
public class NoteRepository {

    /**
     * Notes of one day (month 0-based, as Calendar.MONTH): "top" holds the important notes;
     * the other notes go by their alarm time, or without alarm their update time, into "today"
     * when it falls on that day, "new" when later and "old" when earlier.
     */
    public static Map<String, List<Note>> getNotesByDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        long end = c.getTimeInMillis();

        NoteDao dao = DatabaseHelper.getInstance().getDaoSession().getNoteDao();
        Map<String, List<Note>> map = new HashMap<String, List<Note>>(0);
        map.put("top", dao.queryBuilder().where(NoteDao.Properties.Top.eq("1")).list());

        List<Note> today = new ArrayList<Note>(0);
        List<Note> later = new ArrayList<Note>(0);
        List<Note> earlier = new ArrayList<Note>(0);
        for (Note note : dao.queryBuilder().where(NoteDao.Properties.Top.notEq("1")).list()) {
            long time = toLong(note.getAlarmTime());
            if (time == 0) {
                time = toLong(note.getUpdateTime());
            }
            if (time >= end) {
                later.add(note);
            } else if (time >= start) {
                today.add(note);
            } else {
                earlier.add(note);
            }
        }
        map.put("today", today);
        map.put("new", later);
        map.put("old", earlier);
        return map;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
