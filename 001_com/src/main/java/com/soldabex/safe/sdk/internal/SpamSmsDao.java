/*
 * Data access object for the spam_sms table in the TC_PROTECT database, holding the address, body,
 * name, date, block rule, read flag and sync flag of each sifted SMS. It is reached as a single
 * eagerly created instance and overrides the table hooks: schema definition, upgrade columns, row
 * mapping and insert, filter and update values. Queries are built with SqlBuilder and run through
 * queryList, and a null result always becomes an empty list. Updates never carry a full row: a
 * non-null entity means "set read_state to 1" and a null entity means "set sync_state to 1", so
 * markAllRead and markSyncedByAddressAndBody share the one update path.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 可疑短信数据表操作类
 */
public final class SpamSmsDao extends BaseDao
        implements TcProtectService.SpamSmsRecords, BinderData {

    /**
     * 表名
     */
    private static final String TABLE_NAME = "spam_sms";

    /**
     * 号码
     */
    private static final String COL_ADDRESS = "address";

    /**
     * 消息体
     */
    private static final String COL_BODY = "body";

    /**
     * 名称
     */
    private static final String COL_NAME = "name";

    /**
     * 日期
     */
    private static final String COL_DATE = "date";

    /**
     * 触发规则
     */
    private static final String COL_BLOCK_REASON = "block_reason";

    /**
     * 短信是否被阅读
     */
    private static final String COL_READ_STATE = "read_state";

    /**
     * Rows with 0 here are returned by queryUnsynced, and an update with a null entity sets the
     * column to 1.
     */
    private static final String COL_SYNC_STATE = "sync_state";

    /**
     * Value 1 is written for both read and synced; markAllRead skips entities whose readState
     * already holds it.
     */
    private static final int FLAG_SET = 1;

    /**
     * Shared "unset" value; hasUnread and queryUnsynced select rows holding it.
     */
    private static final int FLAG_UNSET = 0;

    /**
     * 静态内部类
     * 单例模式之单例初始化模式
     */
    public static final class SingletonHolder {
        private static SpamSmsDao INSTANCE = new SpamSmsDao();

        private SingletonHolder() {
        }

        public static SpamSmsDao getInstance() {
            return INSTANCE;
        }
    }

    private SpamSmsDao() {
    }

    /**
     * 获取单例
     */
    public static SpamSmsDao getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 返回本表所在数据库的配置
     */
    private static DbConfig defaultConfig() {
        // The same config getConfig returns.
        return DbConfig.TC_PROTECT;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void defineColumns(List columns) {
        columns.add(new Column(COL_ADDRESS, "VARCHAR"));
        columns.add(new Column(COL_BODY, "VARCHAR"));
        columns.add(new Column(COL_NAME, "VARCHAR"));
        columns.add(new Column(COL_DATE, "LONG"));
        columns.add(new Column(COL_BLOCK_REASON, "INTEGER"));
        columns.add(new Column(COL_READ_STATE, "INTEGER"));
        columns.add(new Column(COL_SYNC_STATE, "INTEGER"));
    }

    /**
     * The sync_state column is added only when the existing table lacks it, whatever the old and
     * new version numbers are.
     */
    @Override
    public void addColumns(List newColumns, int oldVersion, int newVersion) {
        if (!columnExists(COL_SYNC_STATE)) {
            newColumns.add(new Column(COL_SYNC_STATE, "INTEGER"));
        }
    }

    private boolean columnExists(String column) {
        // The column check opens a cursor over the whole table just to look at its column names. A
        // null database or cursor counts as "column missing", so sync_state is then added.
        Cursor cursor = database == null ? null : database.queryAllOrdered(TABLE_NAME, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getColumnIndex(column) >= 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the same seven columns as writeInsertValues.
     */
    private static void putEntityValues(ContentValues cv, SiftedSmsEntity entity) {
        cv.put(COL_ADDRESS, entity.address);
        cv.put(COL_BODY, entity.body);
        cv.put(COL_NAME, entity.name);
        cv.put(COL_DATE, entity.date);
        cv.put(COL_BLOCK_REASON, entity.block_reason.getValue());
        cv.put(COL_READ_STATE, entity.readState);
        cv.put(COL_SYNC_STATE, entity.syncState);
    }

    private static void putIdValue(ContentValues cv, SiftedSmsEntity entity) {
        cv.put(BaseColumns._ID, entity._id);
    }

    /**
     * sync_state is not read back, so entities built here do not carry the stored sync flag.
     */
    private static SiftedSmsEntity cursorToEntity(Cursor c) {
        SiftedSmsEntity result = new SiftedSmsEntity();
        result._id = c.getInt(c.getColumnIndex(BaseColumns._ID));
        result.address = c.getString(c.getColumnIndex(COL_ADDRESS));
        result.body = c.getString(c.getColumnIndex(COL_BODY));
        result.name = c.getString(c.getColumnIndex(COL_NAME));
        result.date = c.getLong(c.getColumnIndex(COL_DATE));
        // The stored integer is turned back into a rule through RuleRegistry, reversing the
        // getValue() written on insert.
        result.block_reason = Rule.RuleRegistry.getRuleByValue(c.getInt(c.getColumnIndex(COL_BLOCK_REASON)));
        result.readState = c.getInt(c.getColumnIndex(COL_READ_STATE));
        return result;
    }

    @Override
    public Object fromCursor(Cursor c) {
        return cursorToEntity(c);
    }

    @Override
    public List<SiftedSmsEntity> getByKeyword(String keyword) {
        // The keyword is compared with "=" against the address column, so only rows whose address
        // equals it exactly are returned.
        List<SiftedSmsEntity> entities = queryList(SqlBuilder.from(this).whereString(COL_ADDRESS, "=", keyword).sql.toString());
        if (entities == null)
            entities = new ArrayList<SiftedSmsEntity>();
        return entities;
    }

    @Override
    public int markAllRead(List<SiftedSmsEntity> list) {
        // Counts only updates that succeeded; entities already marked read are skipped and not
        // counted. For example, with three entities where one has readState 1 and both remaining
        // updates succeed, the result is 2.
        int result = 0;
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (SiftedSmsEntity entity : list) {
            if (entity.readState == FLAG_SET) {
                continue;
            }
            // A non-null entity makes writeUpdateValues set read_state, so this marks the row read
            // rather than deleting it.
            boolean success = update(entity, BaseColumns._ID, new String[]{Long.toString(entity._id)});
            if (success) {
                result++;
            }
        }
        return result;
    }

    @Override
    public List<SiftedSmsEntity> getByReadState(int readState) {
        // There is no ordering or limit.
        List<SiftedSmsEntity> result = queryList(SqlBuilder.from(this).where(COL_READ_STATE, "=", readState).sql.toString());
        if (result == null) {
            result = new ArrayList<SiftedSmsEntity>();
        }
        return result;
    }

    @Override
    public void writeInsertValues(ContentValues values, Object s) {
        SiftedSmsEntity entity = (SiftedSmsEntity) s;
        values.put(COL_ADDRESS, entity.address);
        values.put(COL_BODY, entity.body);
        values.put(COL_NAME, entity.name);
        values.put(COL_DATE, entity.date);
        values.put(COL_BLOCK_REASON, entity.block_reason.getValue());
        values.put(COL_READ_STATE, entity.readState);
        values.put(COL_SYNC_STATE, entity.syncState);
    }

    @Override
    public void writeFilterValues(ContentValues values, Object s) {
        SiftedSmsEntity entity = (SiftedSmsEntity) s;
        // Rows are matched on _id alone; the changed columns come from writeUpdateValues.
        values.put(BaseColumns._ID, entity._id);
    }

    @Override
    public void writeUpdateValues(ContentValues values, Object s) {
        // Exactly one flag is set per update: read_state when an entity is given, sync_state when
        // it is null.
        if ((SiftedSmsEntity) s != null) {
            values.put(COL_READ_STATE, FLAG_SET);
        } else {
            values.put(COL_SYNC_STATE, FLAG_SET);
        }
    }

    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public boolean hasUnread() {
        // Loads every unread row just to test whether the list is empty.
        return !getByReadState(FLAG_UNSET).isEmpty();
    }

    @Override
    public Cursor queryCursor(Database2 db, String... args) {
        // args[0] is run as raw SQL with no bind arguments, so callers must pass at least one
        // string holding the full query.
        return db.rawQuery(args[0], null);
    }

    @Override
    public List<SiftedSmsEntity> getByValidity(ITcProtectConfig.LogValidity logValidity) {
        SqlBuilder sqlBuilder = SqlBuilder.from(this);
        // PERPETUAL adds no date filter and keeps every row. Otherwise the cutoff is now minus 30
        // days per month; for example, getMonth() of 3 gives now minus 7,776,000,000 ms.
        if (logValidity != ITcProtectConfig.LogValidity.PERPETUAL) {
            // 2592000000L 为 30 天的毫秒数
            sqlBuilder.where(COL_DATE, ">=", (System.currentTimeMillis() - 2592000000L * logValidity.getMonth()));
        }
        sqlBuilder.orderBy(true, COL_DATE);
        List<SiftedSmsEntity> entities = queryList(sqlBuilder.sql.toString());
        if (entities == null)
            entities = new ArrayList<SiftedSmsEntity>();
        return entities;
    }

    @Override
    public List<SiftedSmsEntity> queryUnsynced() {
        // FLAG_UNSET is passed as a long (0L), so this picks rows whose sync_state is 0.
        List<SiftedSmsEntity> result = queryList(SqlBuilder.from(this).where(COL_SYNC_STATE, "=", (long) FLAG_UNSET).sql.toString());
        if (result == null) {
            result = new ArrayList<SiftedSmsEntity>();
        }
        return result;
    }

    /**
     * Same read-or-sync choice as writeUpdateValues, keyed on whether the entity is null.
     */
    private static void markStateValues(ContentValues values, SiftedSmsEntity entity) {
        if (entity != null) {
            values.put(COL_READ_STATE, FLAG_SET);
        } else {
            values.put(COL_SYNC_STATE, FLAG_SET);
        }
    }

    @Override
    public boolean markSyncedByAddressAndBody(String address, String body) {
        // A null entity makes the update set sync_state for matching rows; the result reports
        // whether the update succeeded. The database appends " = ? " to the where text for body.
        return update(null, "address = ? AND body", new String[]{address, body});
    }

}
