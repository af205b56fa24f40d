package com.velvovio.notelib.database;

import android.content.Context;

import com.velvovio.notelib.database.daos.DaoMaster;
import com.velvovio.notelib.database.daos.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one notes database session of the process. init opens it once; screens that can be
 * opened first register themselves with addListener, which opens it from their context.
 */
public class DatabaseHelper {
    private static final String DB_NAME = "notes.db";
    private static final DatabaseHelper INSTANCE = new DatabaseHelper();

    private DaoSession daoSession;
    private final List<Context> listeners = new ArrayList<Context>();

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public synchronized void addListener(Context context) {
        Context appContext = context.getApplicationContext();
        if (!listeners.contains(appContext)) {
            listeners.add(appContext);
        }
        init(context);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
