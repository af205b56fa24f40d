package com.solsalix.extlib.smsfilter.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The filter library's database: the black list, the white list and the intercepted messages.
 */
public class FilterDatabase extends SQLiteOpenHelper {
    public static final String BLACK = "black_list";
    public static final String WHITE = "white_list";
    public static final String INTERCEPT = "intercept";

    private static FilterDatabase instance;

    public static synchronized FilterDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FilterDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private FilterDatabase(Context context) {
        super(context, "smsfilter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BLACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT)");
        db.execSQL("CREATE TABLE " + WHITE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT)");
        db.execSQL("CREATE TABLE " + INTERCEPT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
