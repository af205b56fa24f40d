/*
 * Migration that moves rows from a call_spam table into SpamCallDao and then drops call_spam. Each
 * row's phone_number, display_name, date_time, attribution, block_reason and read_state are copied
 * onto a FilteredCallEntity, and the integer block reason is mapped back to a Rule through
 * RuleRegistry. migrate() runs this against the TC_PROTECT database, and migrateTable repeats the
 * same steps on a database passed in. onStart does nothing.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.config.DbConfig;

public final class CallSpamTableMigrator implements Database.Migration {
    private static void migrateTable(SQLiteDatabase database) {
        Cursor cursor;
        // The short-circuit order matters: the query runs only when the table exists, and a
        // call_spam table that exists but is empty is neither copied nor dropped.
        if (TableChecker.tableExists(database, "call_spam") && (cursor = database.query("call_spam", null, null, null, null, null, null)) != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("phone_number"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                long time = cursor.getLong(cursor.getColumnIndex("date_time"));
                String attribution = cursor.getString(cursor.getColumnIndex("attribution"));
                int blockReason = cursor.getInt(cursor.getColumnIndex("block_reason"));
                int readState = cursor.getInt(cursor.getColumnIndex("read_state"));
                FilteredCallEntity filteredCallEntity = new FilteredCallEntity();
                filteredCallEntity.number = number;
                filteredCallEntity.name = name;
                filteredCallEntity.time = time;
                filteredCallEntity.attribution = attribution;
                filteredCallEntity.block_reason = Rule.RuleRegistry.getRuleByValue(blockReason);
                filteredCallEntity.readState = readState;
                SpamCallDao.Holder.get().insert(filteredCallEntity);
            }
            cursor.close();
            // The drop comes after the last insert, so an exception from insert leaves call_spam
            // in place while the rows already inserted stay in spam_call.
            database.execSQL("DROP TABLE call_spam");
        }
    }

    @Override // com.soldabex.safe.sdk.internal.Database.Migration
    public final void onStart() {
    }

    @Override // com.soldabex.safe.sdk.internal.Database.Migration
    public final void migrate() {
        SQLiteDatabase database = DatabaseHelper.obtain(DbConfig.TC_PROTECT).getSQLiteDatabase();
        // Checking for the table first keeps query from failing on a database that never had the
        // call_spam table.
        if (TableChecker.tableExists(database, "call_spam")) {
            Cursor cursor = database.query("call_spam", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(cursor.getColumnIndex("phone_number"));
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    long time = cursor.getLong(cursor.getColumnIndex("date_time"));
                    String attribution = cursor.getString(cursor.getColumnIndex("attribution"));
                    int blockReason = cursor.getInt(cursor.getColumnIndex("block_reason"));
                    int readState = cursor.getInt(cursor.getColumnIndex("read_state"));
                    FilteredCallEntity filteredCallEntity = new FilteredCallEntity();
                    filteredCallEntity.number = number;
                    filteredCallEntity.name = name;
                    filteredCallEntity.time = time;
                    filteredCallEntity.attribution = attribution;
                    // The stored integer goes through the same RuleRegistry.getRuleByValue lookup
                    // that SpamCallDao uses when reading rows back, so migrated rows and new rows
                    // share one mapping.
                    filteredCallEntity.block_reason = Rule.RuleRegistry.getRuleByValue(blockReason);
                    filteredCallEntity.readState = readState;
                    SpamCallDao.Holder.get().insert(filteredCallEntity);
                }
                cursor.close();
                // Once the table is dropped, a later run of migrate finds no call_spam table and
                // does nothing.
                database.execSQL("DROP TABLE call_spam");
            }
        }
    }
}
