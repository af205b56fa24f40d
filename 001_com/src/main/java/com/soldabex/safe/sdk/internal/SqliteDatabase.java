/*
 * Wraps one lazily opened SQLiteDatabase handle that callers share through a reference count.
 * acquireReference opens it through openDatabase, and the releaseReference that brings the count
 * back to zero closes it; BaseDao brackets each operation with this pair. Table, row and
 * transaction helpers build SQL from names and ContentValues and serialize writes and transaction
 * calls on one private monitor. Queries and counts run outside it. Most helpers return false, null
 * or 0 instead of acting when no handle is held.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SQLiteDatabase-backed implementation of {@link Database2}.
 * Subclasses must override {@link #openDatabase()} to provide
 * an actual SQLiteDatabase instance.
 */
public abstract class SqliteDatabase implements Database2 {

    public static final String TAG = "SQLite";
    /**
     * Null whenever no reference is held. It is set by acquireReference and cleared when the count
     * returns to zero.
     */
    protected SQLiteDatabase database;
    /**
     * Counts acquireReference calls that obtained a handle. The handle closes when releaseReference
     * brings the count back to zero.
     */
    private int openCount = 0;
    /**
     * Guards open, close, writes and transaction calls. It is separate from the Semaphore that
     * BaseDao holds for batch work.
     */
    private final Object lock = new Object();

    /**
     * Subclasses return a live SQLiteDatabase handle here.
     */
    protected abstract SQLiteDatabase openDatabase();

    /**
     * Trace: the first acquire opens the handle and the count becomes 1. A nested acquire reuses
     * the handle and the count becomes 2.
     */
    @Override
    public final void acquireReference() {
        synchronized (lock) {
            if (database == null) {
                database = openDatabase();
            }
            if (database != null) {
                // If openDatabase returns null, the count is not raised and the matching
                // releaseReference does nothing.
                openCount++;
            }
        }
    }

    @Override
    public final void releaseReference() {
        // From a count of 2, one release leaves 1 and keeps the handle; the next release closes it
        // and nulls the field, so a later acquire opens a fresh one. With no handle held, release
        // does nothing.
        synchronized (lock) {
            if (database != null) {
                openCount--;
                if (openCount == 0) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    @Override
    public final SQLiteDatabase getSQLiteDatabase() {
        // Reopening goes through acquireReference, which raises the count, so callers need a
        // matching releaseReference.
        if (database == null || !database.isOpen()) {
            acquireReference();
        }
        return database;
    }

    /**
     * Reports whether a handle object is held, not SQLite's own isOpen state.
     */
    @Override
    public final boolean isOpen() {
        synchronized (lock) {
            return database != null;
        }
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS with an _id INTEGER column first. Because the SQL passes
     * through String.format, table names, column names and types must not contain '%'. Example:
     * columns [name TEXT] give "CREATE TABLE IF NOT EXISTS t(_id INTEGER PRIMARY KEY,name TEXT)".
     */
    @Override
    public final boolean createTable(String tableName, List<Column> columns) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(tableName) || EmptyChecker.isEmpty(columns)) {
            return false;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
        sql.append("(_id INTEGER %s,");
        boolean hasPrimaryKey = false;
        for (Column col : columns) {
            String type = col.type;
            // If any column type already declares " PRIMARY KEY", _id is left as plain INTEGER so
            // the table has only one primary key.
            if (!hasPrimaryKey && type.contains(" PRIMARY KEY")) {
                hasPrimaryKey = true;
            }
            sql.append(col.name).append(" ").append(type).append(",");
        }
        // Drops the comma after the last column.
        sql.deleteCharAt(sql.length() - 1);
        sql.append(")");

        String finalSql;
        if (hasPrimaryKey) {
            finalSql = String.format(Locale.getDefault(), sql.toString(), "");
        } else {
            finalSql = String.format(Locale.getDefault(), sql.toString(), " PRIMARY KEY");
        }
        LogUtils2.log(TAG, finalSql);
        synchronized (lock) {
            database.execSQL(finalSql);
        }
        return true;
    }

    @Override
    public final boolean dropTable(String tableName) {
        // The name is put in single quotes. Errors from execSQL are not caught here and reach the
        // caller.
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(tableName)) {
            return false;
        }
        synchronized (lock) {
            database.execSQL("drop table if exists '" + tableName + "'");
        }
        return true;
    }

    @Override
    public final boolean tableExists(String tableName) {
        return TableChecker.tableExists(database, tableName);
    }

    @Override
    public final long count(String table) {
        long count = 0;
        // The table name is joined in unquoted. Any failure, such as a missing table, is logged
        // and 0 is returned, so 0 also stands for an error.
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)) {
            return count;
        }
        try {
            String sql = "select count(*) from " + table;
            count = database.compileStatement(sql).simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public final boolean containsValue(String table, String columnName, String[] values) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)
                || EmptyChecker.isEmpty(columnName)) {
            return false;
        }
        // The clause has a single placeholder, so values must supply exactly one bind argument.
        // The method returns true if any row holds that value.
        String sql = String.format("select %s from %s where %s in(?)", columnName, table, columnName);
        Cursor cursor = database.rawQuery(sql, values);
        boolean exists = false;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    @Override
    public final boolean hasColumn(String table, String columnName) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)
                || EmptyChecker.isEmpty(columnName)) {
            return false;
        }
        // Runs a LIKE match on the table's CREATE statement in sqlite_master. Any text containing
        // the name counts: asking for "id" also matches "_id".
        String sql = "select * from sqlite_master where name = ? and sql like ?";
        Cursor cursor = database.rawQuery(sql, new String[]{table, "%" + columnName + "%"});
        boolean found = false;
        try {
            if (cursor != null) {
                found = cursor.moveToFirst();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    @Override
    public final boolean insert(String table, ContentValues values) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table) || EmptyChecker.isNull(values)) {
            return false;
        }
        synchronized (lock) {
            // The "_id" null-column hack lets an empty ContentValues still insert a row. Android
            // returns -1 when the insert fails.
            return -1L != database.insert(table, "_id", values);
        }
    }

    @Override
    public final boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)
                || EmptyChecker.isEmpty(whereClause)) {
            return false;
        }
        synchronized (lock) {
            // whereClause is a single column name that gets " = ? " appended. For example, "pkg"
            // with args {"a"} gives "pkg = ? ". Matching zero rows still returns true.
            return -1 != database.update(table, values, whereClause + " = ? ", whereArgs);
        }
    }

    @Override
    public final boolean replace(String table, ContentValues values) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table) || EmptyChecker.isNull(values)) {
            return false;
        }
        synchronized (lock) {
            // A row that conflicts on a primary or unique key is removed and the new row is
            // inserted in its place.
            return -1L != database.replace(table, "_id", values);
        }
    }

    @Override
    public final boolean deleteRows(String table, String whereClause, String[] whereArgs) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)
                || EmptyChecker.isEmpty(whereClause)) {
            return false;
        }
        synchronized (lock) {
            // Uses the same single-column convention as update: " = ? " is appended to the column
            // name.
            return -1 != database.delete(table, whereClause + " = ? ", whereArgs);
        }
    }

    @Override
    public final boolean deleteMatching(String table, ContentValues values) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table) || EmptyChecker.isNull(values)) {
            return false;
        }
        // An empty bag returns false without deleting anything, so this never runs an
        // unconditional delete.
        int count = values.size();
        if (count == 0) {
            return false;
        }
        String whereClause = "";
        String[] whereArgs = new String[count];
        int index = 0;
        // Values are joined with "and" in valueSet iteration order and converted to strings.
        // Example: {pkg="a", ver=3} gives "pkg = ? and ver = ? " with args {"a","3"}. A single
        // entry takes the early break path.
        Iterator<Map.Entry<String, Object>> iterator = values.valueSet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (count == 1) {
                whereClause = entry.getKey() + " = ? ";
                whereArgs[index] = values.getAsString(entry.getKey());
                break;
            }
            if (iterator.hasNext()) {
                whereClause = whereClause + entry.getKey() + " = ? and ";
                whereArgs[index] = values.getAsString(entry.getKey());
                index++;
            } else {
                whereClause = whereClause + entry.getKey() + " = ? ";
                whereArgs[index] = values.getAsString(entry.getKey());
            }
        }
        synchronized (lock) {
            return -1 != database.delete(table, whereClause, whereArgs);
        }
    }

    @Override
    public final boolean deleteAll(String table) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)) {
            return false;
        }
        synchronized (lock) {
            try {
                // Failures are caught and reported as false, unlike dropTable, which lets them
                // through.
                database.execSQL("delete from '" + table + "'");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public final Cursor queryWithClauses(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Runs without the monitor and returns null when no handle is held. Callers must close the
        // cursor.
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(table)) {
            return null;
        }
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return queryWithClauses(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public final Cursor queryAll(String table, String orderBy) {
        return queryAllOrdered(table, orderBy);
    }

    @Override
    public final void open() {
        // Takes a reference like acquireReference, so it needs a matching releaseReference.
        acquireReference();
    }

    @Override
    public final Cursor queryAllOrdered(String table, String orderBy) {
        return queryWithClauses(table, null, null, null, null, null, orderBy);
    }

    @Override
    public final Cursor query(String table, String selection, String[] selectionArgs, String orderBy, int limit, int offset) {
        // With no order given, rows are ordered by _id ascending. The selection is placed raw
        // after the table name, so it must carry its own "where".
        if (orderBy == null || orderBy.length() == 0) {
            orderBy = "_id  asc";
        }
        if (selection == null || selection.length() == 0) {
            selection = "";
        }
        // Example: query("t", null, null, "_id desc", 10, 20) gives "select * from t  order by _id
        // desc limit 10 offset 20". rawQuery returns null on failure.
        return rawQuery(String.format(Locale.getDefault(), "select * from %s %s order by %s limit %d offset %d", table, selection, orderBy, limit, offset), selectionArgs);
    }

    @Override
    public final boolean execSql(String sql, Object[] args) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(sql)) {
            return false;
        }
        synchronized (lock) {
            try {
                database.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean execSql(String sql) {
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(sql)) {
            return false;
        }
        synchronized (lock) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public final Cursor rawQuery(String sql, String[] args) {
        // Returns null both when no handle is held and when the query throws, so callers cannot
        // tell the two apart.
        if (EmptyChecker.isNull(database) || EmptyChecker.isEmpty(sql)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public final void beginTransaction() {
        if (EmptyChecker.isNull(database)) return;
        synchronized (lock) {
            try {
                database.beginTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void setTransactionSuccessful() {
        if (EmptyChecker.isNull(database)) return;
        synchronized (lock) {
            try {
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void endTransactionSafely() {
        if (EmptyChecker.isNull(database)) return;
        synchronized (lock) {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
