package com.velroto.reverselookup.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.velroto.reverselookup.entity.Incoming;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers the look-up service recognised, with their details.
 */
public class IncomingDao {
    private final LookupDatabase database;
    private final Gson gson = new Gson();

    public IncomingDao(LookupDatabase database) {
        this.database = database;
    }

    public boolean insert(Incoming incoming) {
        ContentValues v = new ContentValues();
        v.put("telnum", incoming.getTelnum());
        v.put("name", incoming.getName());
        v.put("json", gson.toJson(incoming));
        return database.getWritableDatabase().insertWithOnConflict(LookupDatabase.INCOMING, null, v,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    private List<Incoming> query(String where, String[] args) {
        List<Incoming> list = new ArrayList<Incoming>();
        Cursor c = database.getReadableDatabase().query(LookupDatabase.INCOMING, new String[]{"json"}, where, args,
                null, null, null);
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), Incoming.class));
        }
        c.close();
        return list;
    }

    public List<Incoming> getAll() {
        return query(null, null);
    }

    /** Numbers the service knows a name for. */
    public List<Incoming> getRecognized() {
        return query("name IS NOT NULL AND name <> ''", null);
    }

    public Incoming queryByNumber(String number) {
        List<Incoming> list = query("telnum=?", new String[]{number});
        return list.isEmpty() ? null : list.get(0);
    }

    public int deleteAll() {
        return database.getWritableDatabase().delete(LookupDatabase.INCOMING, null, null);
    }

    public int deleteByNumber(String number) {
        return database.getWritableDatabase().delete(LookupDatabase.INCOMING, "telnum=?", new String[]{number});
    }
}
