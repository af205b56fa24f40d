/*
 * Maps number-and-date records onto a table in the call-record database. defineColumns sets the
 * schema, writeInsertValues and fromCursor convert between NumberInfo and rows, and
 * writeFilterValues supplies the values used to match rows. ensureTable obtains the database,
 * creates the table if it is absent and closes it again. getInstance hands out one shared
 * instance, created on the first call.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

public final class CallRecordNumberTable extends BaseDao {

    private static CallRecordNumberTable INSTANCE;

    private static final String TABLE_NAME = "call_auto_record_number";
    private static final String NUMBER_COLUMN = "number";
    private static final String DATE_COLUMN = "date";

    private CallRecordNumberTable() {
    }

    public static CallRecordNumberTable getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CallRecordNumberTable();
        }
        return INSTANCE;
    }

    /**
     * Reads the same two columns as fromCursor, turning the date column into time and the number
     * column into number.
     */
    private static NumberInfo readRecord(Cursor cursor) {
        NumberInfo record = new NumberInfo();
        record.time = (cursor.getLong(cursor.getColumnIndex(DATE_COLUMN)));
        record.number = (
                cursor.getString(cursor.getColumnIndex(NUMBER_COLUMN)));
        return record;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Takes a reference on the database before using it. closeDatabase sits in finally, so it runs
     * even when the table check or creation throws. Exceptions are printed and not rethrown, so
     * callers cannot tell whether the table exists.
     */
    @Override
    public void ensureTable() {
        try {
            database = DatabaseHelper.obtain(DbConfig.CALL_RECORD);
            database.acquireReference();
            if (!database.tableExists(getTableName())) {
                List<Column> columns = new ArrayList<>();
                defineColumns(columns);
                database.createTable(getTableName(), columns);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
    }

    private void createTableIfMissing() {
        // Same create-if-missing rule as ensureTable, but it uses the current database field
        // without obtaining or closing it.
        if (!database.tableExists(TABLE_NAME)) {
            List<Column> columns = new ArrayList<>();
            defineColumns(columns);
            database.createTable(TABLE_NAME, columns);
        }
    }

    @Override
    public void defineColumns(List columns) {
        // The UNIQUE constraint on number means the table holds at most one row for each number.
        columns.add(new Column(NUMBER_COLUMN, "TEXT UNIQUE"));
        columns.add(new Column(DATE_COLUMN, "LONG"));
    }

    @Override
    public void writeInsertValues(ContentValues values, Object entity) {
        NumberInfo record = (NumberInfo) entity;
        values.put(NUMBER_COLUMN, record.number);
        values.put(DATE_COLUMN, record.time);
    }

    @Override
    public void writeFilterValues(ContentValues values, Object entity) {
        // Matches on the number column only, whatever the stored date.
        values.put(NUMBER_COLUMN, ((NumberInfo) entity).number);
    }

    /**
     * Puts the same pair of values as writeInsertValues.
     */
    private static void writeRecord(ContentValues values, NumberInfo record) {
        values.put(NUMBER_COLUMN, record.number);
        values.put(DATE_COLUMN, record.time);
    }

    /**
     * Puts only the number, matching what writeFilterValues supplies.
     */
    private static void writeRecordNumber(ContentValues values, NumberInfo record) {
        values.put(NUMBER_COLUMN, record.number);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        // Must read the same columns that writeInsertValues puts, or the stored data cannot be read
        // back.
        NumberInfo record = new NumberInfo();
        record.time = (cursor.getLong(cursor.getColumnIndex(DATE_COLUMN)));
        record.number = (
                cursor.getString(cursor.getColumnIndex(NUMBER_COLUMN)));
        return record;
    }

    /**
     * Returns the same config that ensureTable opens, so both refer to one database.
     */
    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.CALL_RECORD;
    }

    private static DbConfig callRecordDbConfig() {
        return DbConfig.CALL_RECORD;
    }
}
