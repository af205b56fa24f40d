/*
 * Moves the rows of the _virus_ignore table in the mobileguard7.db database into AvIgnoreTable,
 * then drops that table. It does this as a Database.Migration, and migrate and the private
 * loadIgnoreList run identical steps. Once the rows are copied, or none are found, the table is
 * dropped, so a later run stops at the tableExists check.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;

import java.io.File;

/**
 * 此类用于加载应用白名单
 */
public final class IgnoreListLoader implements Database.Migration {

    /**
     * Empty because the migration needs no step after it completes.
     */
    @Override
    public final void onFinish() {
    }

    /**
     * The same steps as migrate.
     */
    private static void loadIgnoreList() {
        // getDatabasePath only builds the path. The existence check returns before any database
        // object is obtained when the old file was never created.
        File dbPath = SdkEnvironment.getContext().getDatabasePath("mobileguard7.db");
        if (!dbPath.exists()) {
            return;
        }
        Database2 db = DatabaseHelper.obtain(new DatabaseConfigs.SimpleDatabaseConfig("mobileguard7.db", 0));
        try {
            db.acquireReference();
            if (!db.tableExists("_virus_ignore")) {
                return;
            }
            Cursor cursor = db.queryWithClauses("_virus_ignore", null, null, null, null,
                    null, null);
            // A null cursor is treated like an empty table: the table is dropped and nothing is
            // copied.
            if (cursor == null) {
                db.dropTable("_virus_ignore");
                return;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                db.dropTable("_virus_ignore");
                return;
            }

            while (cursor.moveToNext()) {
                ApkTaskEntry item = new ApkTaskEntry();
                // The time column is stored in the entry's size field.
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                item.size = time;

                // Any non-zero isFile value sets isSystem to true; 0 leaves it false.
                int is = cursor.getInt(cursor.getColumnIndex("isFile"));
                boolean isSystem = false;
                if (is != 0) {
                    isSystem = true;
                }
                item.isSystem = isSystem;
                // The apkPath column goes to appName, pkgName goes to apkPath, and appName goes to
                // md5.
                item.appName = cursor.getString(cursor.getColumnIndex("apkPath"));
                item.apkPath = cursor.getString(cursor.getColumnIndex("pkgName"));
                item.md5 = cursor.getString(cursor.getColumnIndex("appName"));
                //保存到数据库
                AvIgnoreTable.getInstance().replace(item);
            }
            cursor.close();
            db.dropTable("_virus_ignore");
        } catch (Exception e) {
            // On any exception the trace is printed and the table is left in place, so the next
            // run reads it again.
            e.printStackTrace();
        } finally {
            if (null != db) {
                db.releaseReference();
            }
        }
    }

    @Override
    public final void migrate() {
        // Same early return as in loadIgnoreList: with no old database file there is nothing to
        // move.
        File dbPath = SdkEnvironment.getContext().getDatabasePath("mobileguard7.db");
        if (!dbPath.exists()) {
            return;
        }
        // Every path after acquireReference ends it in the finally block.
        Database2 db = DatabaseHelper.obtain(new DatabaseConfigs.SimpleDatabaseConfig("mobileguard7.db", 0));

        try {
            db.acquireReference();
            if (!db.tableExists("_virus_ignore")) {
                return;
            }
            Cursor cursor = db.queryWithClauses("_virus_ignore", null, null, null, null,
                    null, null);
            if (cursor == null) {
                db.dropTable("_virus_ignore");
                return;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                db.dropTable("_virus_ignore");
                return;
            }

            // Each row becomes a new ApkTaskEntry, which is stored through AvIgnoreTable.replace
            // one row at a time.
            while (cursor.moveToNext()) {
                ApkTaskEntry item = new ApkTaskEntry();
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                item.size = time;

                int is = cursor.getInt(cursor.getColumnIndex("isFile"));
                boolean isSystem = false;
                if (is != 0) {
                    isSystem = true;
                }
                item.isSystem = isSystem;
                item.appName = cursor.getString(cursor.getColumnIndex("apkPath"));
                item.apkPath = cursor.getString(cursor.getColumnIndex("pkgName"));
                item.md5 = cursor.getString(cursor.getColumnIndex("appName"));
                //保存到数据库
                AvIgnoreTable.getInstance().replace(item);
            }
            cursor.close();
            // The table is dropped only after every row has been written, so a failure partway
            // through leaves it to be read again.
            db.dropTable("_virus_ignore");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If obtain returned null, acquireReference throws inside the try, the exception is
            // printed, and this check skips the release.
            if (null != db) {
                db.releaseReference();
            }
        }
    }
}
