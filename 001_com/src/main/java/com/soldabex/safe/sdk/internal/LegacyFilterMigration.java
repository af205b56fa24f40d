/*
 * Moves one list type's rows from the legacy mobileguard7.db into the matching FilterListDao
 * table, renaming columns on the way, and then drops the legacy table. The constructor fixes the
 * type, so each instance handles one table. The name from getTableName is used for both the legacy
 * and the current table. migrate runs only when autoCleanEnabled is set and the legacy file
 * exists.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;

/**
 * 从旧数据库迁移名单数据.
 */
public final class LegacyFilterMigration implements Database.Migration {
    /**
     * Legacy names: phone_number, display_name and date_time map to number, name and time, while
     * attribution keeps its name.
     */
    private final String column_phone = "phone_number";
    private final String column_name = "display_name";
    private final String column_time = "date_time";
    private final String column_attribution = "attribution";

    private final FilterListDao dao;
    private final String tableName;

    public LegacyFilterMigration(FilterListConst.Type type) {
        tableName = type.getTableName();
        dao = FilterListDao.getInstance(type);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void migrate() {
        if (TelecomProtectConfig.autoCleanEnabled) {
            // Checked before opening because openOrCreateDatabase would create the file if it were
            // missing.
            if (SdkEnvironment.getContext().getDatabasePath("mobileguard7.db").exists()) {
                SQLiteDatabase database = SdkEnvironment.getContext().openOrCreateDatabase("mobileguard7.db", Context.MODE_PRIVATE, null);
                Cursor cursor = database.query(tableName, null, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        FilterListEntity entity = new FilterListEntity();
                        // _id is not copied from the legacy row, so each inserted entity keeps the
                        // _id of a freshly built FilterListEntity.
                        entity.number = cursor.getString(cursor.getColumnIndex(column_phone));
                        entity.name = cursor.getString(cursor.getColumnIndex(column_name));
                        entity.time = cursor.getLong(cursor.getColumnIndex(column_time));
                        entity.attribution = cursor.getString(cursor.getColumnIndex(column_attribution));
                        dao.insert(entity);
                    }
                    cursor.close();
                    // Dropped only after every row has been inserted and the cursor closed; an
                    // exception inside the loop skips the drop.
                    database.execSQL("DROP TABLE " + tableName);
                }
            }
        }
    }

    /**
     * Same copy-and-drop as migrate, without the autoCleanEnabled check.
     */
    private void migrateFromLegacyDb() {
        // 从旧数据库读取名单数据
        String dbName = "mobileguard7.db";
        boolean contains = SdkEnvironment.getContext().getDatabasePath(dbName).exists();
        if (contains) {
            SQLiteDatabase database = SdkEnvironment.getContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            Cursor cursor = database.query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FilterListEntity entity = new FilterListEntity();
                    entity.number = cursor.getString(cursor.getColumnIndex(column_phone));
                    entity.name = cursor.getString(cursor.getColumnIndex(column_name));
                    entity.time = cursor.getLong(cursor.getColumnIndex(column_time));
                    entity.attribution = cursor.getString(cursor.getColumnIndex(column_attribution));
                    dao.insert(entity);
                }
                cursor.close();
                database.execSQL("DROP TABLE " + tableName);
            }
        }
    }
}
