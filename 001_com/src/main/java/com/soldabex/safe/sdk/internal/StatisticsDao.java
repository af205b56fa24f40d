/*
 * Stores hourly event counts in the "statistics" table, one row per event id and hour bucket.
 * Record fields map to columns: content to event_id, durationMillis to event_time, type to
 * event_count and timestamp to _id. BaseDao supplies the generic insert, update, delete and
 * ordered listing. This class adds the lookup by event and hour that HourlyEventRecorder uses, and
 * StatisticsDaoHolder keeps its single instance.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.module.userperception.internal.UserPerceptionRecord;

import java.util.List;

public final class StatisticsDao extends BaseDao<UserPerceptionRecord> {
    private final String eventIdColumn = "event_id";
    private final String eventTimeColumn = "event_time";
    private final String eventCountColumn = "event_count";
    private final String idColumn = "_id";
    private final String tableName = "statistics";

    /**
     * Package-private route for StatisticsDaoHolder to reach the private constructor; the byte
     * argument is ignored.
     */
    StatisticsDao(byte b) {
        this();
    }

    private StatisticsDao() {
    }

    public static StatisticsDao getInstance() {
        return StatisticsDaoHolder.INSTANCE;
    }

    @Override
    protected final DatabaseConfig getConfig() {
        return DbConfig.DEFAULT;
    }

    @Override
    protected final String getTableName() {
        return tableName;
    }

    @Override
    protected final void defineColumns(List list) {
        // Only the three data columns are declared here; _id is read and filtered on but not
        // listed.
        list.add(new Column(eventIdColumn, "VARCHAR"));
        list.add(new Column(eventTimeColumn, "LONG"));
        list.add(new Column(eventCountColumn, "INTEGER"));
    }

    @Override
    protected final void writeFilterValues(ContentValues values, UserPerceptionRecord obj) {
        // The update filter value is the row id held in the timestamp field.
        values.put(idColumn, obj.timestamp);
    }

    /**
     * Updates the count column, taken from the record's type field.
     */
    @Override
    protected final void writeUpdateValues(ContentValues values, UserPerceptionRecord obj) {
        values.put(eventCountColumn, obj.type);
    }

    @Override
    protected final void writeInsertValues(ContentValues values, UserPerceptionRecord obj) {
        values.put(eventIdColumn, obj.content);
        values.put(eventTimeColumn, obj.durationMillis);
        values.put(eventCountColumn, obj.type);
    }

    private static UserPerceptionRecord readRecord(Cursor cursor) {
        UserPerceptionRecord userPerceptionRecord = new UserPerceptionRecord();
        userPerceptionRecord.content = cursor.getString(cursor.getColumnIndex("event_id"));
        userPerceptionRecord.durationMillis = cursor.getLong(cursor.getColumnIndex("event_time"));
        userPerceptionRecord.type = cursor.getInt(cursor.getColumnIndex("event_count"));
        // _id is read as an int into timestamp, which writeFilterValues then uses to target
        // updates.
        userPerceptionRecord.timestamp = cursor.getInt(cursor.getColumnIndex("_id"));
        return userPerceptionRecord;
    }

    public final UserPerceptionRecord findByEventAndTime(String eventId, long time) {
        UserPerceptionRecord userPerceptionRecord = null;
        // Makes sure the table exists before querying.
        ensureTable();
        Database2 db = DatabaseHelper.obtain(DbConfig.DEFAULT);
        // The reference is held for the query and released in finally, even when the query throws.
        db.acquireReference();
        try {
            String query = "select * from " + this.tableName +
                    " where " +
                    eventIdColumn +
                    " = ?" +
                    " and " +
                    eventTimeColumn +
                    " = ?";
            // The time goes in as its decimal string, e.g. 7200000 → "7200000", so only rows of
            // that exact hour bucket match.
            Cursor cursor = db.rawQuery(query,
                    new String[]{eventId, String.valueOf(time)});
            if (cursor != null) {
                // Only the first matching row is read. The result stays null when nothing matches
                // or the query fails.
                if (cursor.moveToNext()) {
                    userPerceptionRecord = readRecord(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.releaseReference();
        }
        return userPerceptionRecord;
    }

    @Override
    protected final UserPerceptionRecord fromCursor(Cursor cursor) {
        return StatisticsDao.readRecord(cursor);
    }
}
