package com.velroto.reverselookup.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The caller-ID library's database: recognised numbers, their other numbers and extra services,
 * the user's marks and mark names.
 */
public class LookupDatabase extends SQLiteOpenHelper {
    static final String INCOMING = "incoming";
    static final String TELEPHONE = "telephone";
    static final String CUSTOM = "custom";
    static final String MARK = "mark";
    static final String TAG = "tag";

    private final Context context;

    public LookupDatabase(Context context) {
        super(context, "reverselookup.db", null, 1);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + INCOMING + " (telnum TEXT PRIMARY KEY, name TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + TELEPHONE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + CUSTOM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + MARK + " (telnum TEXT PRIMARY KEY, tag TEXT, posted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TAG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
