package com.solsalix.extlib.smsfilter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes one number list table (number, name).
 */
class NumberListTable {
    private final String table;

    NumberListTable(String table) {
        this.table = table;
    }

    Cursor query(Context context) {
        return FilterDatabase.getInstance(context).getReadableDatabase()
                .query(table, null, null, null, null, null, "_id DESC");
    }

    void add(Context context, String number, String name) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        FilterDatabase.getInstance(context).getWritableDatabase().insert(table, null, values);
    }

    void rename(Context context, long id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        FilterDatabase.getInstance(context).getWritableDatabase()
                .update(table, values, "_id=?", new String[]{String.valueOf(id)});
    }

    void delete(Context context, long[] ids) {
        SQLiteDatabase db = FilterDatabase.getInstance(context).getWritableDatabase();
        for (long id : ids) {
            db.delete(table, "_id=?", new String[]{String.valueOf(id)});
        }
    }
}
