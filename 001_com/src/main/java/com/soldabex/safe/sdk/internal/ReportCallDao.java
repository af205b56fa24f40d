/*
 * Keeps reported call numbers in the report_call table of the TC_PROTECT database on top of
 * BaseDao. The overrides give BaseDao the column definitions, the insert values, a number-only
 * filter and the conversion from a row back to an AppInfo through readRecord. Each query method
 * calls ensureTable and takes a database reference before it queries. containsNumber and
 * queryNumbers release the database in finally, while queryAllNewestFirst returns its cursor still
 * open.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * ReportCallDao manage phone number related database operations.
 */
public final class ReportCallDao extends BaseDao {
    /**
     * ReportDataSource.getReportSummary also names report_call directly in its raw SQL, so both
     * must change together.
     */
    public static final String TABLE_NAME = "report_call";
    // table fields name
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TYPE_DESCRIPTION = "type_description";
    private static final String COLUMN_NUMBER = "number";
    /**
     * Formatted number.
     */
    private static final String COLUMN_FORMATTED_NUMBER = "formatted_number";
    private static final String COLUMN_TIMESTAMP = "timestamp";

    // Singleton instance
    private static ReportCallDao instance = new ReportCallDao();

    @Override
    public final Object fromCursor(Cursor cursor) {
        return readRecord(cursor);
    }

    @Override
    public final void writeInsertValues(ContentValues values, Object record) {
        // The cast is unchecked, so the record must be an AppInfo. formatted_number is not read
        // from the record but computed from the normalized number.
        AppInfo numberToAdd = (AppInfo) record;
        values.put("type", numberToAdd.type);
        values.put("type_description", numberToAdd.typeDescription);
        values.put("number", numberToAdd.number);
        values.put("formatted_number",
                PhoneNumberHelper.normalizePhoneNumber(numberToAdd.number));
        values.put("timestamp", numberToAdd.timestamp);
    }

    @Override
    public final void writeFilterValues(ContentValues values, Object record) {
        // Only the number goes into the filter values. ReportDataSource.deleteCallRecord passes an
        // AppInfo that holds nothing but a number.
        AppInfo numberToAdd = (AppInfo) record;
        values.put("number", numberToAdd.number);
    }

    /**
     * Make default constructor private for creating only one instance in singleton pattern.
     */
    private ReportCallDao() {
    }

    public static ReportCallDao getInstance() {
        return instance;
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public final String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Runs only ensureTable, the same first step each query method takes.
     */
    public final void refresh() {
        ensureTable();
    }

    @Override
    public final void defineColumns(List columns) {
        columns.add(new Column(COLUMN_TYPE, "INTEGER NOT NULL"));
        columns.add(new Column(COLUMN_TYPE_DESCRIPTION, "TEXT NOT NULL"));
        columns.add(new Column(COLUMN_NUMBER, "TEXT NOT NULL"));
        // UNIQUE on the normalized number means two records whose numbers normalize to the same
        // text cannot both be stored, while the raw number column has no such limit.
        columns.add(new Column(COLUMN_FORMATTED_NUMBER, "TEXT NOT NULL UNIQUE"));
        columns.add(new Column(COLUMN_TIMESTAMP, "LONG NOT NULL"));
    }

    private static void putCallValues(ContentValues values, AppInfo number) {
        values.put(COLUMN_TYPE, number.type);
        values.put(COLUMN_TYPE_DESCRIPTION, number.typeDescription);
        values.put(COLUMN_NUMBER, number.number);
        values.put(COLUMN_FORMATTED_NUMBER,
                PhoneNumberHelper.normalizePhoneNumber(number.number));
        values.put(COLUMN_TIMESTAMP, number.timestamp);
    }

    private static void putNumberValues(ContentValues values, AppInfo number) {
        values.put(COLUMN_NUMBER, number.number);
    }


    /**
     * Read AppInfo phone from the current row of a cursor.
     *
     * @param cursor The cursor positioned on a report_call row
     *
     * @return Instance of AppInfo
     */
    public static AppInfo readRecord(Cursor cursor) {

        // Columns are looked up by name, so the cursor must contain number, timestamp, type and
        // type_description. formatted_number is never read back.
        AppInfo number = new AppInfo();
        number.number = cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER));
        number.timestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP));
        number.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        number.typeDescription = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE_DESCRIPTION));
        return number;
    }


    public final boolean containsNumber(String number) {
        boolean contains = false;
        try {
            ensureTable();
            // The reference taken here is followed by closeDatabase in finally, which runs whether
            // or not the query throws.
            database.acquireReference();

            // The argument is passed without wildcards, so LIKE compares the whole stored number,
            // ignoring ASCII case. A % or _ inside the argument would still act as a wildcard.
            String querySql = String.format("select * from %s where %s like ?", TABLE_NAME,
                    COLUMN_NUMBER);
            String[] params = {number};
            Cursor cursor = database.rawQuery(querySql, params);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    contains = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return contains;
    }

    /**
     * Returns all rows ordered by timestamp, newest first, or null on failure.
     */
    public final Cursor queryAllNewestFirst() {
        // Returns null if ensureTable or the query throws. Otherwise the caller gets an open
        // cursor sorted with the largest timestamp first and must close it.
        Cursor cursor = null;
        try {
            ensureTable();
            database.acquireReference();
            cursor = database.queryAllOrdered(TABLE_NAME, COLUMN_TIMESTAMP + "  desc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    private List<String> queryNumbers() {
        List<String> allNumbers = new ArrayList<>();
        try {
            ensureTable();
            database.acquireReference();
            Cursor cursor = database.queryWithClauses(TABLE_NAME, new String[]{COLUMN_NUMBER}, null,
                    null, COLUMN_NUMBER, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The number column is read through getLong and written back as decimal text.
                    // A stored "0123" therefore comes out as "123".
                    allNumbers.add(String.valueOf(cursor.getLong(0)));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return allNumbers;
    }
}
