package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * Table "call_record" of recorded calls, one row per audio file; rows are matched by file path.
 */
public final class CallRecordDao extends BaseDao<CallRecordEntity> {

    private static final String TABLE_NAME = "call_record";
    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_DURATION = "duration";
    private static final String COLUMN_PATH = "path";

    private CallRecordDao() {
    }

    private static final class Holder {
        private static final CallRecordDao INSTANCE = new CallRecordDao();
    }

    public static CallRecordDao getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.CALL_RECORD;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void defineColumns(List<Column> columns) {
        columns.add(new Column(COLUMN_NUMBER, "VARCHAR"));
        columns.add(new Column(COLUMN_NAME, "VARCHAR"));
        columns.add(new Column(COLUMN_DATE, "LONG"));
        columns.add(new Column(COLUMN_DURATION, "LONG"));
        columns.add(new Column(COLUMN_PATH, "VARCHAR UNIQUE"));
    }

    @Override
    public CallRecordEntity fromCursor(Cursor cursor) {
        CallRecordEntity entity = new CallRecordEntity();
        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER)));
        entity.setDisplayName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        entity.setDate(cursor.getLong(cursor.getColumnIndex(COLUMN_DATE)));
        entity.setDuration(cursor.getLong(cursor.getColumnIndex(COLUMN_DURATION)));
        entity.setFilepath(cursor.getString(cursor.getColumnIndex(COLUMN_PATH)));
        return entity;
    }

    @Override
    public void writeInsertValues(ContentValues values, CallRecordEntity entity) {
        values.put(COLUMN_NUMBER, entity.getPhoneNumber());
        values.put(COLUMN_NAME, entity.getDisplayName());
        values.put(COLUMN_DATE, entity.getDate());
        values.put(COLUMN_DURATION, entity.getDuration());
        values.put(COLUMN_PATH, entity.getFilepath());
    }

    @Override
    public void writeFilterValues(ContentValues values, CallRecordEntity entity) {
        values.put(COLUMN_PATH, entity.getFilepath());
    }

    @Override
    public void writeUpdateValues(ContentValues values, CallRecordEntity entity) {
        values.put(COLUMN_NAME, entity.getDisplayName());
    }
}
