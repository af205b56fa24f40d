package com.velroto.reverselookup.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.entity.Tag;
import com.velroto.reverselookup.entity.TelephoneFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's marks on numbers, and whether each has been sent to the service yet.
 */
public class MarkDao {
    private final LookupDatabase database;

    public MarkDao(LookupDatabase database) {
        this.database = database;
    }

    /** Marks the number (replacing an earlier mark); the mark is not sent yet. */
    public void insert(String number, String tagName) {
        ContentValues v = new ContentValues();
        v.put("telnum", number);
        v.put("tag", tagName);
        v.put("posted", 0);
        database.getWritableDatabase().insertWithOnConflict(LookupDatabase.MARK, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isMarked(String number) {
        return queryTag(number) != null;
    }

    public Tag queryTag(String number) {
        Cursor c = database.getReadableDatabase().query(LookupDatabase.MARK, new String[]{"tag"}, "telnum=?",
                new String[]{number}, null, null, null);
        Tag tag = null;
        if (c.moveToFirst()) {
            tag = new Tag();
            tag.setName(c.getString(0));
        }
        c.close();
        return tag;
    }

    /** Every marked number, with its mark as the flag. */
    public List<Incoming> getAll() {
        List<Incoming> list = new ArrayList<Incoming>();
        Cursor c = database.getReadableDatabase().query(LookupDatabase.MARK, new String[]{"telnum", "tag"}, null, null,
                null, null, null);
        while (c.moveToNext()) {
            Incoming in = new Incoming();
            in.setTelnum(c.getString(0));
            TelephoneFlag flag = new TelephoneFlag();
            flag.setType(c.getString(1));
            flag.setNum(1);
            in.setFlag(flag);
            list.add(in);
        }
        c.close();
        return list;
    }

    /** Number -> mark of the marks not sent yet. */
    public Map<String, String> getUnposted() {
        Map<String, String> map = new HashMap<String, String>();
        Cursor c = database.getReadableDatabase().query(LookupDatabase.MARK, new String[]{"telnum", "tag"}, "posted=0",
                null, null, null, null);
        while (c.moveToNext()) {
            map.put(c.getString(0), c.getString(1));
        }
        c.close();
        return map;
    }

    public int updateToPost(String number) {
        ContentValues v = new ContentValues();
        v.put("posted", 1);
        return database.getWritableDatabase().update(LookupDatabase.MARK, v, "telnum=?", new String[]{number});
    }

    public int deleteByNumber(String number) {
        return database.getWritableDatabase().delete(LookupDatabase.MARK, "telnum=?", new String[]{number});
    }
}
