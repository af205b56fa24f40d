/*
 * Defines the report_sms table in the TC_PROTECT database and maps AppInfo to and from its rows
 * through the BaseDao hooks. Inserts write all six columns, while filter values carry only sms_id.
 * Reads ensure the table exists and take a database reference before querying. queryAllNewestFirst
 * leaves its cursor open for the caller, while queryIds closes its cursor and calls closeDatabase
 * itself.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

public final class SmsReportDao extends BaseDao {

    /**
     * Package-visible so ReportViews can join on it in the SMS report view.
     */
    static final String TABLE_NAME = "report_sms";

    private static final String COLUMN_SMS_ID = "sms_id";
    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TYPE_DESCRIPTION = "type_description";
    private static final String COLUMN_CONTENT = "content";

    /**
     * Created eagerly at class load; getInstance always returns this one object.
     */
    private static SmsReportDao INSTANCE = new SmsReportDao();

    private SmsReportDao() {
    }

    public static SmsReportDao getInstance() {
        return INSTANCE;
    }

    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void defineColumns(List columns) {
        // sms_id is the only nullable column; it is also the key written by putIdValues and the
        // join key in the SMS report view.
        columns.add(new Column(COLUMN_SMS_ID, "LONG"));
        columns.add(new Column(COLUMN_NUMBER, "TEXT NOT NULL"));
        columns.add(new Column(COLUMN_TIMESTAMP, "LONG NOT NULL"));
        columns.add(new Column(COLUMN_TYPE, "INTEGER NOT NULL"));
        columns.add(new Column(COLUMN_TYPE_DESCRIPTION, "TEXT NOT NULL"));
        columns.add(new Column(COLUMN_CONTENT, "TEXT NOT NULL"));
    }

    /**
     * Public entry that runs ensureTable; ReportViews calls it before building the SMS view.
     */
    public void ensureTable2() {
        ensureTable();
    }

    @Override
    public void writeInsertValues(ContentValues values, Object data) {
        putSmsValues(values, (AppInfo) data);
    }

    @Override
    public void writeFilterValues(ContentValues values, Object data) {
        // Only sms_id is put, so other fields play no part in whatever BaseDao builds from these
        // values.
        putIdValues(values, (AppInfo) data);
    }

    private static void putSmsValues(ContentValues values, AppInfo data) {
        values.put("sms_id", data.smsId);
        values.put("number", data.number);
        values.put("timestamp", data.timestamp);
        values.put("type", data.type);
        values.put("type_description", data.typeDescription);
        values.put("content", data.content);
    }

    private static void putIdValues(ContentValues values, AppInfo data) {
        values.put("sms_id", data.smsId);
    }

    /**
     * Reads by column name, so the cursor must contain all six report_sms columns; getColumnIndex
     * returns -1 for any that is absent.
     */
    public static AppInfo readSms(Cursor cursor) {
        AppInfo data = new AppInfo();
        data.number = cursor.getString(cursor.getColumnIndex("number"));
        data.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        data.type = cursor.getInt(cursor.getColumnIndex("type"));
        data.typeDescription = cursor.getString(cursor.getColumnIndex("type_description"));
        data.content = cursor.getString(cursor.getColumnIndex("content"));
        data.smsId = cursor.getLong(cursor.getColumnIndex("sms_id"));
        return data;
    }

    @Override
    public Object fromCursor(Cursor c) {
        return readSms(c);
    }

    /**
     * Returns every row ordered by timestamp descending, or null if ensuring the table or querying
     * throws. The caller owns the cursor and must close it.
     */
    public Cursor queryAllNewestFirst() {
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

    /**
     * Grouping by sms_id returns each id once, converted to a decimal string. After an exception,
     * the list holds whatever was read before it.
     */
    private List<String> queryIds() {
        List<String> list = new ArrayList<>();
        try {
            ensureTable();
            database.acquireReference();
            Cursor cursor = database.queryWithClauses(TABLE_NAME, new String[]{COLUMN_SMS_ID}, null, null, COLUMN_SMS_ID, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(String.valueOf(cursor.getLong(0)));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeDatabase runs in finally, so it is reached after a failure too.
            closeDatabase(database);
        }
        return list;
    }
}
