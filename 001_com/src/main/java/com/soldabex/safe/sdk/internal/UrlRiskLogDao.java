/*
 * Works as a lazily created singleton DAO for the "surf" table in the TC_PROTECT database.
 * defineColumns declares the columns, and the write and fromCursor callbacks map RiskyUrlEntity to
 * and from rows for BaseDao. Inserts write every entity field except _id, filters match on _id
 * alone, and updates write only read_state = 1, so any update marks a row read. Query methods
 * build SQL with SqlBuilder, run it through queryList and queryCursor, and turn a null result into
 * an empty list.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Table name: surf
 */
public final class UrlRiskLogDao extends BaseDao implements TcProtectService.Queryable, BinderData {
    private static final String TABLE_NAME = "surf";
    private static final String URL_COLUMN = "url";
    private static final String TYPE_COLUMN = "type";
    private static final String DATE_COLUMN = "date";
    private static final String DESC_COLUMN = "desc";
    private static final String NUMBER_COLUMN = "number";
    private static final String LINKED_NUMBER_COLUMN = "LINKED_NUMBER";
    private static final String PROTECT_OBJECT_COLUMN = "protect_object";
    private static final String READ_STATE_COLUMN = "read_state";

    private static UrlRiskLogDao instance;

    private UrlRiskLogDao() {
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static UrlRiskLogDao getInstance() {
        if (instance == null) {
            instance = new UrlRiskLogDao();
        }
        return instance;
    }

    private static DbConfig dbConfig() { return DbConfig.TC_PROTECT; }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public final String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The "_id" column that fromCursor reads and writeFilterValues matches on is not in this list.
     */
    @Override
    public final void defineColumns(List out) {
        out.add(new Column(URL_COLUMN, "VARCHAR"));
        out.add(new Column(TYPE_COLUMN, "VARCHAR"));
        out.add(new Column(DATE_COLUMN, "LONG"));
        out.add(new Column(DESC_COLUMN, "VARCHAR"));
        out.add(new Column(NUMBER_COLUMN, "VARCHAR"));
        out.add(new Column(LINKED_NUMBER_COLUMN, "VARCHAR"));
        out.add(new Column(PROTECT_OBJECT_COLUMN, "INTEGER"));
        out.add(new Column(READ_STATE_COLUMN, "INTEGER"));
    }

    /**
     * "_id" is not written, so an insert never sets the id from the entity.
     */
    private static void putEntityValues(ContentValues values, RiskyUrlEntity url) {
        values.put(URL_COLUMN, url.url);
        values.put(TYPE_COLUMN, url.type);
        values.put(DATE_COLUMN, url.date);
        values.put(DESC_COLUMN, url.desc);
        values.put(NUMBER_COLUMN, url.number);
        values.put(LINKED_NUMBER_COLUMN, url.linkedNumber);
        values.put(PROTECT_OBJECT_COLUMN, url.protectObject);
        values.put(READ_STATE_COLUMN, url.readState);
    }

    private static void putIdValue(ContentValues values, RiskyUrlEntity url) {
        values.put("_id", url._id);
    }

    /**
     * Only the read_state column is written, set to 1 (read), whatever entity is passed.
     */
    private static void putReadStateRead(ContentValues values) {
        values.put(READ_STATE_COLUMN, 1);
    }

    private static RiskyUrlEntity readEntity(Cursor cursor) {
        RiskyUrlEntity url = new RiskyUrlEntity();
        url._id = cursor.getInt(cursor.getColumnIndex("_id"));
        url.url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
        url.type = cursor.getString(cursor.getColumnIndex(TYPE_COLUMN));
        url.date = cursor.getLong(cursor.getColumnIndex(DATE_COLUMN));
        url.desc = cursor.getString(cursor.getColumnIndex(DESC_COLUMN));
        url.number = cursor.getString(cursor.getColumnIndex(NUMBER_COLUMN));
        url.linkedNumber = cursor.getString(cursor.getColumnIndex(LINKED_NUMBER_COLUMN));
        url.protectObject = cursor.getInt(cursor.getColumnIndex(PROTECT_OBJECT_COLUMN));
        url.readState = cursor.getInt(cursor.getColumnIndex(READ_STATE_COLUMN));
        return url;
    }

    /**
     * Reads the cursor's current row. Each column is found by name, so this works whatever order
     * the query selects columns in.
     */
    @Override
    public final Object fromCursor(Cursor cursor) {
        RiskyUrlEntity url = new RiskyUrlEntity();
        url._id = cursor.getInt(cursor.getColumnIndex("_id"));
        url.url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
        url.type = cursor.getString(cursor.getColumnIndex(TYPE_COLUMN));
        url.date = cursor.getLong(cursor.getColumnIndex(DATE_COLUMN));
        url.desc = cursor.getString(cursor.getColumnIndex(DESC_COLUMN));
        url.number = cursor.getString(cursor.getColumnIndex(NUMBER_COLUMN));
        url.linkedNumber = cursor.getString(cursor.getColumnIndex(LINKED_NUMBER_COLUMN));
        url.protectObject = cursor.getInt(cursor.getColumnIndex(PROTECT_OBJECT_COLUMN));
        url.readState = cursor.getInt(cursor.getColumnIndex(READ_STATE_COLUMN));
        return url;
    }

    @Override
    public final void writeInsertValues(ContentValues values, Object url) {
        putEntityValues(values, (RiskyUrlEntity) url);
    }

    /**
     * Only "_id" is written, so rows are matched on the id column alone.
     */
    @Override
    public final void writeFilterValues(ContentValues values, Object url) {
        putIdValue(values, (RiskyUrlEntity) url);
    }

    @Override
    public final void writeUpdateValues(ContentValues values, Object url) {
        // The passed entity is ignored; the only value written is read_state = 1.
        putReadStateRead(values);
    }

    @Override
    public final List<RiskyUrlEntity> getByKeyword(String keyword) {
        // The keyword must equal the number column exactly; no partial match is built.
        final String sql = SqlBuilder.from(this)
                .whereString(NUMBER_COLUMN, "=", keyword)
                .sql.toString();
        // The whole statement travels as the single argument that queryCursor passes to rawQuery
        // without bind arguments.
        final List<RiskyUrlEntity> logs = queryList(new String[]{sql});
        if (logs == null) {
            return new ArrayList<>();
        }
        return logs;
    }

    @Override
    public final List<RiskyUrlEntity> getByReadState(int readState) {
        final String sql = SqlBuilder.from(this)
                .where(READ_STATE_COLUMN, "=", readState)
                .sql.toString();
        final List<RiskyUrlEntity> logs = queryList(new String[]{sql});
        if (logs == null) {
            return new ArrayList<>();
        }
        return logs;
    }

    @Override
    public final Cursor queryCursor(Database2 database, String... args) {
        return database.rawQuery(args[0], null);
    }

    @Override
    public final int markAllRead(List<RiskyUrlEntity> urls) {
        int count = 0;
        // A null or empty list returns 0. Rows already at read_state 1 are skipped, and the count
        // holds only updates that reported success. For example, states 0, 1, 0 with both updates
        // succeeding give 2. The entities' own readState fields are not changed.
        if (urls != null && !urls.isEmpty()) {
            for (RiskyUrlEntity url : urls) {
                if (url.readState != 1) {
                    boolean updated = update(url, "_id", new String[]{Integer.toString(url._id)});
                    if (updated) count++;
                }
            }
        }
        return count;
    }

    @Override
    public final boolean hasUnread() {
        // Only rows with read_state exactly 0 count as unread here.
        return !getByReadState(0).isEmpty();
    }

    @Override
    public final List<RiskyUrlEntity> getByValidity(ITcProtectConfig.LogValidity validity) {
        final SqlBuilder builder = SqlBuilder.from(this);
        // PERPETUAL adds no date filter. Otherwise, a validity of 3 months keeps rows dated at or
        // after now minus 3 * 2592000000 = 7776000000 ms.
        if (validity != ITcProtectConfig.LogValidity.PERPETUAL)
            // a month is counted as 30 days in milliseconds
            builder.where(DATE_COLUMN, ">=", System.currentTimeMillis() - validity.getMonth() * 2592000000L);
        builder.orderBy(true, new String[]{DATE_COLUMN});
        final String sql = builder.sql.toString();
        final List<RiskyUrlEntity> logs = queryList(new String[]{sql});
        if (logs == null) {
            return new ArrayList<>();
        }
        return logs;
    }
}
