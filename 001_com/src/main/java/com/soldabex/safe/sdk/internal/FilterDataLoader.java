/*
 * Copies records from old tables in the LN_SPAM database into the current stores, and copies old
 * preference values into the call filter config. As a Database.Migration, prepare reads the
 * private "SecurityConfig" preferences and migrate runs the loaders for message history, call
 * history, blacklist, whitelist and keywords. Each loader obtains its own Database2 and holds a
 * reference while it works. It checks that the old table exists, reads every row into a new entity
 * and inserts it through a DAO, then drops the table. Exceptions are printed and swallowed, so a
 * loader that fails keeps its old table.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;
import com.soldabex.safe.config.DbConfig;

/**
 * 用于加载之前过滤数据.
 *
 */
@Deprecated
public final class FilterDataLoader implements Database.Migration {

    private static Database.Migration instance;

    private FilterDataLoader() {
    }

    /**
     * Creates the loader on the first call and returns that same object on later calls.
     */
    private static Database.Migration getInstance() {
        if (instance == null) {
            instance = new FilterDataLoader();
        }
        return instance;
    }

    /**
     * Order: message and call history first, then black and white lists, then keywords. Each step
     * takes its own database reference, so one failing does not stop the rest.
     */
    @Override
    public void migrate() {
        loadMessageHistory();
        loadCallHistory();
        loadFilterList("blacklist", FilterListConst.Type.Black);
        loadFilterList("whitelist", FilterListConst.Type.White);
        loadKeywords();
    }

    /**
     * Each missing key falls back to false or 0, and the 0 still goes through the Rule and
     * ReturnSound lookups, so a value is set even when the old app never stored one.
     */
    @Override
    public void prepare() {
        Context context = SdkEnvironment.getContext();
        SharedPreferences preferences = context.getSharedPreferences("SecurityConfig", Context.MODE_PRIVATE);
        // With no preferences object, none of the three settings is touched and the config keeps
        // whatever it already had.
        if (preferences != null) {
            boolean callWaitEnabled = preferences.getBoolean("pandora_call_waiting_enabled", false);
            CallFilterConfig.Holder.getInstance().setCallWaitEnabled(callWaitEnabled);

            int ruleValue = preferences.getInt("pandora_block_mode", 0);
            // The stored int is mapped to a Rule by RuleRegistry, and setRule is reached through a
            // cast to TcProtectConfigBase.
            Rule rule = Rule.RuleRegistry.getRuleByValue(ruleValue);
            ((TcProtectConfigBase) CallFilterConfig.Holder.getInstance()).setRule(rule);

            int sound = preferences.getInt("pandora_block_back_tone", 0);
            ICallFilterConfig.ReturnSound returnSound = ICallFilterConfig.ReturnSound.getItem(sound);
            CallFilterConfig.Holder.getInstance().setReturnSound(returnSound);
        }
    }

    /**
     * Each msg_history row becomes a SiftedSmsEntity in SpamSmsDao: date_time goes to date, and
     * block_type goes through RuleRegistry to block_reason.
     */
    private static void loadMessageHistory() {
        Database2 database = DatabaseHelper.obtain(DbConfig.LN_SPAM);
        try {
            database.acquireReference();
            if (!database.tableExists("msg_history")) {
                return;
            }
            Cursor cursor = database.query("msg_history", null, null, null, null, null, null);
            // A null cursor or an empty table still drops the table, so later runs stop at the
            // existence check.
            if (cursor == null) {
                database.dropTable("msg_history");
                return;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                database.dropTable("msg_history");
                return;
            }

            while (cursor.moveToNext()) {
                SiftedSmsEntity entity = new SiftedSmsEntity();
                entity.address = cursor.getString(cursor.getColumnIndex("address"));
                entity.body = cursor.getString(cursor.getColumnIndex("body"));
                entity.date = cursor.getLong(cursor.getColumnIndex("date_time"));
                entity.readState = cursor.getInt(cursor.getColumnIndex("read_state"));
                int ruleValue = cursor.getInt(cursor.getColumnIndex("block_type"));
                entity.block_reason = Rule.RuleRegistry.getRuleByValue(ruleValue);
                // If an insert throws partway, the catch skips the drop; rows already inserted
                // stay in the new store, and the whole table is read again on the next run.
                SpamSmsDao.SingletonHolder.getInstance().insert(entity);
            }
            cursor.close();
            // The table is dropped only after every row was inserted, so the data is never lost
            // between the read and the copy.
            database.dropTable("msg_history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // releaseReference always runs, including on the early returns.
            database.releaseReference();
        }
    }

    /**
     * Follows the same steps as loadMessageHistory for call_history. The address column goes to
     * number, there is no body, and rows go into SpamCallDao.
     */
    private static void loadCallHistory() {
        Database2 database = DatabaseHelper.obtain(DbConfig.LN_SPAM);
        try {
            database.acquireReference();
            if (!database.tableExists("call_history")) {
                return;
            }
            Cursor cursor = database.query("call_history", null, null, null, null, null, null);
            if (cursor == null) {
                database.dropTable("call_history");
                return;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                database.dropTable("call_history");
                return;
            }

            while (cursor.moveToNext()) {

                FilteredCallEntity entity = new FilteredCallEntity();
                entity.number = cursor.getString(cursor.getColumnIndex("address"));
                entity.time = cursor.getLong(cursor.getColumnIndex("date_time"));
                entity.readState = cursor.getInt(cursor.getColumnIndex("read_state"));
                int ruleValue = cursor.getInt(cursor.getColumnIndex("block_type"));
                entity.block_reason = Rule.RuleRegistry.getRuleByValue(ruleValue);
                SpamCallDao.Holder.get().insert(entity);
            }
            cursor.close();
            database.dropTable("call_history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.releaseReference();
        }
    }

    /**
     * Both the table name and the target list come from the caller. For example, ("blacklist",
     * Black) reads blacklist rows and inserts them through FilterListDao.getInstance(Black).
     */
    private static void loadFilterList(String table, FilterListConst.Type type) {
        Database2 database = DatabaseHelper.obtain(DbConfig.LN_SPAM);
        try {
            database.acquireReference();
            if (!database.tableExists(table)) {
                return;
            }
            Cursor cursor = database.query(table, null, null, null, null, null, null);
            if (cursor == null) {
                database.dropTable(table);
                return;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                database.dropTable(table);
                return;
            }

            while (cursor.moveToNext()) {
                FilterListEntity entity = new FilterListEntity();
                entity.number = cursor.getString(cursor.getColumnIndex("phone_number"));
                entity.time = cursor.getLong(cursor.getColumnIndex("last_update_time"));
                entity.name = cursor.getString(cursor.getColumnIndex("contact_name"));
                FilterListDao.getInstance(type).insert(entity);
            }
            cursor.close();
            database.dropTable(table);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.releaseReference();
        }
    }

    /**
     * Only the keyword column is copied; each row becomes one KeywordEntity in KeywordDao.
     */
    private static void loadKeywords() {
        Database2 database = DatabaseHelper.obtain(DbConfig.LN_SPAM);
        try {
            database.acquireReference();
            if (!database.tableExists("keywords")) {
                return;
            }
            Cursor cursor = database.query("keywords",
                    null, null, null, null, null, null);
            if (cursor == null) {
                database.dropTable("keywords");
                return;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                database.dropTable("keywords");
                return;
            }

            while (cursor.moveToNext()) {
                KeywordEntity entity = new KeywordEntity();
                entity.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                KeywordDao.getInstance().insert(entity);
            }
            cursor.close();
            database.dropTable("keywords");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.releaseReference();
        }
    }
}
