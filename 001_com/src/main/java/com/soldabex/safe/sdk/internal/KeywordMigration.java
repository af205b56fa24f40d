/*
 * Copies keywords from the legacy mobileguard7.db into the current keyword table and then drops
 * the legacy table. migrate does this only when autoCleanEnabled is set, while
 * migrateLegacyKeywords runs the same steps without that check.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;

/**
 * 从旧数据库迁移关键词数据.
 */
public final class KeywordMigration implements Database.Migration {

    @Override
    public void onStart() {
    }

    @Override
    public void migrate() {
        if (TelecomProtectConfig.autoCleanEnabled) {
            // Existence is checked first because openOrCreateDatabase would otherwise create an
            // empty mobileguard7.db file.
            if (SdkEnvironment.getContext().getDatabasePath("mobileguard7.db").exists()) {
                SQLiteDatabase database = SdkEnvironment.getContext().openOrCreateDatabase("mobileguard7.db", Context.MODE_PRIVATE, null);
                // Every row of the legacy table with the same name is read, and only its keyword
                // column is used.
                Cursor cursor = database.query(KeywordDao.TABLE_NAME, null, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        KeywordEntity entity = new KeywordEntity();
                        entity.keyword = cursor.getString(cursor.getColumnIndex(KeywordDao.COLUMN_KEYWORD));
                        // Each old keyword is inserted into the current table.
                        KeywordDao.getInstance().insert(entity);
                    }
                    cursor.close();
                    // The legacy table is dropped only after all rows are inserted and the cursor
                    // is closed; an exception inside the loop leaves it in place.
                    database.execSQL("DROP TABLE " + KeywordDao.TABLE_NAME);
                }
            }
        }

    }

    /**
     * Same copy-and-drop as migrate, without the autoCleanEnabled gate.
     */
    private static void migrateLegacyKeywords() {
        // 从旧数据库读取关键词数据
        String dbName = "mobileguard7.db";
        boolean contains = SdkEnvironment.getContext().getDatabasePath(dbName).exists();
        if (contains) {
            SQLiteDatabase database = SdkEnvironment.getContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            Cursor cursor = database.query(KeywordDao.TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    KeywordEntity entity = new KeywordEntity();
                    entity.keyword = cursor.getString(cursor.getColumnIndex(KeywordDao.COLUMN_KEYWORD));
                    KeywordDao.getInstance().insert(entity);
                }
                cursor.close();
                database.execSQL("DROP TABLE " + KeywordDao.TABLE_NAME);
            }
        }
    }
}
