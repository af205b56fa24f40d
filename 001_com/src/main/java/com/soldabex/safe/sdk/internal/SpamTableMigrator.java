/*
 * A migration step for the TC_PROTECT database. onMigrate first asks SpamSmsDao to upgrade its
 * columns. It then reads every row of the sms_spam table, when that table exists, into
 * SiftedSmsEntity objects that are handed to SpamSmsDao, and finally drops the table. onPrepare
 * does nothing.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.config.DbConfig;

/**
 * 将 数据库中 sms_spam 表 迁移至 SiftedSms 中
 */

public final class SpamTableMigrator implements Database.Migration {

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onMigrate() {
        Database2 wrapper = DatabaseHelper.obtain(DbConfig.TC_PROTECT);

        // 先尝试 更新表 结构
        SpamSmsDao.getInstance().upgradeColumns(wrapper, 0, 0);

        // 在将旧数据表的sms 迁移至新的表
        SQLiteDatabase database = wrapper.getSQLiteDatabase();
        migrateSpamSms(database);
    }

    private static void migrateSpamSms(SQLiteDatabase database) {
        // Returning early when the table is absent means this step does nothing on later runs
        // after the drop.
        if (!TableChecker.tableExists(database, "sms_spam")) return;

        String table_name = "sms_spam";
        Cursor cursor = database.query(table_name, null, null, null, null, null, null);
        // An empty table is neither read nor dropped.
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                SiftedSmsEntity sms = new SiftedSmsEntity();
                sms.address = cursor.getString(cursor.getColumnIndex("phone_number"));
                sms.body = cursor.getString(cursor.getColumnIndex("body"));
                sms.date = cursor.getLong(cursor.getColumnIndex("date_time"));
                sms.name = cursor.getString(cursor.getColumnIndex("display_name"));
                // The stored integer is mapped back to a Rule through RuleRegistry.
                sms.block_reason = Rule.RuleRegistry.getRuleByValue(cursor.getInt(cursor.getColumnIndex("block_reason")));
                sms.readState = cursor.getInt(cursor.getColumnIndex("read_state"));

                SpamSmsDao.getInstance().delete(sms);
            }

            cursor.close();

            String drop_sql = "DROP TABLE " + table_name;
            // The table is dropped only after the cursor is closed and every row has been passed
            // to the DAO.
            database.execSQL(drop_sql);
        }
    }
}
