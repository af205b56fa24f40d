package com.velroto.reverselookup.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows kept per owning number, each row one object as JSON.
 */
class OwnedJsonStore<T> {
    private final LookupDatabase database;
    private final String table;
    private final Class<T> type;
    private final Gson gson = new Gson();

    OwnedJsonStore(LookupDatabase database, String table, Class<T> type) {
        this.database = database;
        this.table = table;
        this.type = type;
    }

    void insert(T[] items, String owner) {
        if (items == null) {
            return;
        }
        deleteByNumber(owner);
        for (T item : items) {
            ContentValues v = new ContentValues();
            v.put("owner", owner);
            v.put("json", gson.toJson(item));
            database.getWritableDatabase().insert(table, null, v);
        }
    }

    List<T> queryByNumber(String owner) {
        List<T> list = new ArrayList<T>();
        Cursor c = database.getReadableDatabase().query(table, new String[]{"json"}, "owner=?", new String[]{owner},
                null, null, "_id");
        while (c.moveToNext()) {
            list.add(gson.fromJson(c.getString(0), type));
        }
        c.close();
        return list;
    }

    int deleteAll() {
        return database.getWritableDatabase().delete(table, null, null);
    }

    int deleteByNumber(String owner) {
        return database.getWritableDatabase().delete(table, "owner=?", new String[]{owner});
    }
}
