package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * A store of marked numbers in the "number_mark" database: the user's own marks (local) or the
 * marks the cloud gave (cloud), each a number with its mark type and label. query gives the mark
 * of a number, or null when the number has none.
 */
public final class NumberMarkDao extends BaseDao<AppInfo> {
    private static final NumberMarkDao LOCAL = new NumberMarkDao("local_mark");
    private static final NumberMarkDao CLOUD = new NumberMarkDao("cloud_mark");

    private final String tableName;

    private NumberMarkDao(String tableName) {
        this.tableName = tableName;
    }

    public static NumberMarkDao getLocalMarks() {
        return LOCAL;
    }

    public static NumberMarkDao getCloudMarks() {
        return CLOUD;
    }

    @Override
    protected DatabaseConfig getConfig() {
        return DbConfig.NUMBER_MARK;
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected void defineColumns(List<Column> columns) {
        columns.add(new Column("number", "TEXT NOT NULL UNIQUE"));
        columns.add(new Column("type", "INTEGER NOT NULL"));
        columns.add(new Column("type_description", "TEXT"));
        columns.add(new Column("timestamp", "LONG NOT NULL"));
    }

    @Override
    protected AppInfo fromCursor(Cursor cursor) {
        AppInfo mark = new AppInfo();
        mark.number = cursor.getString(cursor.getColumnIndex("number"));
        mark.type = cursor.getInt(cursor.getColumnIndex("type"));
        mark.typeDescription = cursor.getString(cursor.getColumnIndex("type_description"));
        mark.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        return mark;
    }

    @Override
    protected void writeInsertValues(ContentValues cv, AppInfo mark) {
        cv.put("number", PhoneNumberHelper.normalizePhoneNumber(mark.number));
        cv.put("type", mark.type);
        cv.put("type_description", mark.typeDescription);
        cv.put("timestamp", mark.timestamp);
    }

    @Override
    protected void writeFilterValues(ContentValues cv, AppInfo mark) {
        cv.put("number", PhoneNumberHelper.normalizePhoneNumber(mark.number));
    }

    @Override
    public Cursor queryCursor(Database2 database, String... params) {
        return database.rawQuery("select * from " + tableName + " where number = ?", params);
    }

    /** The mark of the number (normalized first), or null. */
    public AppInfo query(String number) {
        return findFirst(PhoneNumberHelper.normalizePhoneNumber(number));
    }
}
