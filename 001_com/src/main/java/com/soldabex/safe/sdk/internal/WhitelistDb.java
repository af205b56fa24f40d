/*
 * Gives access to a prebuilt SQLite whitelist that is unpacked from the app's assets and holds
 * packagename and sign pairs in table whitetable. The single instance is created when the class
 * loads. Its constructor checks an existing file with needsRecreate and deletes the file if it is
 * outdated, then calls openDatabase. openDatabase unzips the asset when no file exists and opens
 * the result. All methods share the static database field and reopen it through reopenDatabase
 * when it is null.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 白名单数据库
 */
public final class WhitelistDb {

    private static final int VERSION = 1;
    private static final String DB_NAME = "av_whitelist.db";
    private static final String TABLE_NAME = "whitetable";              // 表名

    private static WhitelistDb INSTANCE = new WhitelistDb();
    /**
     * Shared by every method. openDatabase replaces it only when it is null or closed, and keeps
     * the old value if opening fails.
     */
    private static SQLiteDatabase database;

    public static WhitelistDb getInstance() {
        return INSTANCE;
    }

    private WhitelistDb() {
        try {
            if (database == null) {
                final Context pluginContext = SdkEnvironment.getContext();
                final File targetPath = pluginContext.getDatabasePath(DB_NAME);
                // needsRecreate opens the file to read its version and closes it on the paths that
                // return true. openDatabase below then finds no open handle, so it unpacks and
                // opens a fresh copy.
                if (targetPath.exists() && needsRecreate()) {
                    targetPath.delete();
                }
                database = openDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SQLiteDatabase reopenDatabase() {
        database = openDatabase();
        return database;
    }

    private SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        // An open handle is reused as it is, so repeated calls do not open the file again.
        if (database != null && database.isOpen()) {
            db = database;
        } else {
            // Opened with flags 0, which is SQLiteDatabase.OPEN_READWRITE without
            // CREATE_IF_NECESSARY. If the file is still missing after the unpack step, the open
            // throws and the catch keeps the previous handle.
            try {
                if (!databaseExists(SdkEnvironment.getContext())) {
                    try {
                        //获得/data/data/<应用程序名>的目录
                        File dir = new File(SdkEnvironment.getContext().getFilesDir().getParentFile(),  "databases");
                        InputStream inputStream = SdkEnvironment.getContext().getAssets().open("av/whitelistdb");
                        FileUtils2.unzipStream(inputStream, dir.getAbsolutePath());
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //数据库路径为 /data/data/<应用程序名>/databases/fileName
                String path = SdkEnvironment.getContext().getDatabasePath(DB_NAME).getAbsolutePath();
                //打开数据库对象
                db = SQLiteDatabase.openDatabase(path, null, 0);
                database = db;
            } catch (Exception e) {
                e.printStackTrace();
                db = database;
            }
        }
        return db;
    }

    /**
     * Repeats the unpack step of openDatabase by itself, without opening the result.
     */
    private static void copyDatabaseFromAssets() {
        try {
            //获得/data/data/<应用程序名>的目录
            File dir = new File( SdkEnvironment.getContext().getFilesDir().getParentFile(),"databases");
            InputStream inputStream = SdkEnvironment.getContext().getAssets().open("av/whitelistdb");
            FileUtils2.unzipStream(inputStream, dir.getAbsolutePath());
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one pair only when no row has the same sign, matched on bean.value; bean.key goes to
     * packagename. Nothing happens if the database file is absent, and only SQLiteException is
     * caught.
     */
    private void insertIfAbsent(KeyValueBean bean) {
        try {
            if (database == null) {
                database = reopenDatabase();
            }

            boolean exists = databaseExists(SdkEnvironment.getContext());
            if (exists) {
                Cursor cursor = database.rawQuery("select * from whitetable where sign = ?", new String[] {bean.value});
                if (cursor != null) {
                    if (cursor.getCount() <= 0) {
                        ContentValues value = new ContentValues();
                        value.put("sign", bean.value);
                        value.put("packagename", bean.key);
                        database.insert(TABLE_NAME, null, value);
                    }
                    cursor.close();
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns every row whose packagename equals pkg, with key taken from packagename and value
     * from sign. The list is empty when nothing matches and null only if the query returns no
     * cursor. Exceptions from the query are not caught.
     */
    public synchronized List<KeyValueBean> queryByPackage(String pkg) {
        ArrayList<KeyValueBean> ret = null;
        if (database == null) {
            database = reopenDatabase();
        }
        Cursor cursor = database.query(TABLE_NAME, null, "packagename=?", new String[] { pkg }, null, null, null);
        if (cursor != null) {
            ret = new ArrayList<KeyValueBean>();
            while (cursor.moveToNext()) {
                KeyValueBean item = new KeyValueBean();
                item.key = cursor.getString(cursor.getColumnIndex("packagename"));
                item.value = cursor.getString(cursor.getColumnIndex("sign"));
                ret.add(item);
            }
            cursor.close();
        }

        return ret;
    }

    /**
     * Returns count(*) of whitetable, or 0 when the query fails or yields no row.
     */
    private synchronized int countRows() {
        int count = 0;
        try {
            if (database == null) {
                database = reopenDatabase();
            }
            Cursor cursor = database.rawQuery("select count(*) from " + TABLE_NAME, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 判断数据库是否已经存在
     */
    private static boolean databaseExists(Context context) {
        boolean flag = false;
        try {
            // Checks the databases folder beside the files directory, the same folder that
            // openDatabase unpacks into.
            File dir = new File(context.getFilesDir().getParentFile(), "databases");
            File dbFile = new File(dir, DB_NAME);
            flag = dbFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Decides whether the stored file must be replaced. It returns true when no schema object is
     * named version, or when the name column of the version table's first row holds a number below
     * VERSION: a stored 0 gives true, a stored 1 keeps the file. An empty version table, a null
     * name value or any exception gives false.
     */
    private synchronized boolean needsRecreate() {
        boolean recreate = true;
        try {
            database = reopenDatabase();

            Cursor verCursor = database.rawQuery("select * from sqlite_master where name=?", new String[] {"version"});
            if (verCursor == null) {
                database.close();
                return recreate;
            } else if (verCursor.getCount() <= 0) {
                verCursor.close();
                database.close();
                return recreate;
            } else {
                verCursor.close();
            }

            verCursor = database.rawQuery("select * from version", null);
            if (verCursor == null) {
                return false;
            } else if (verCursor.getCount() <= 0) {
                verCursor.close();
                return false;
            } else {
                verCursor.moveToFirst();
                int colIndex = verCursor.getColumnIndex("name");
                if (!verCursor.isNull(colIndex)) {
                    int appVersion = VERSION;
                    int version = verCursor.getInt(colIndex);
                    if (appVersion > version) {
                        verCursor.close();
                        database.close();
                        return recreate;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
