package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CallLog;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * Local mirror of the system call log, stored in table phone_call_log and keyed by log_id, the
 * provider's _id.
 */
public final class CallLogDao extends BaseSyncDao {

    private static final String COLUMN_LOG_ID = "log_id";
    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_DURATION = "duration";
    private static final String COLUMN_FORMATTED_NUMBER = "formatted_number";
    public static final String CALL_LOG_TABLE = "phone_call_log";
    private static final Uri CONTENT_URI = CallLog.Calls.CONTENT_URI;
    private final String[] columns;

    private CallLogDao() {
        // The order matters: readValues and compareCursors read provider columns by position.
        // Index 0 is _id, 1 is number, 2 is date, 3 is type and 4 is duration.
        this.columns = new String[]{"_id", "number", "date", "type", "duration"};
    }

    public static CallLogDao getInstance() {
        return CallLogDao.CallLogDaoHolder.instance;
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public final String getTableName() {
        return "phone_call_log";
    }

    @Override
    public final void defineColumns(List columns) {
        columns.add(new Column("log_id", "INTEGER"));
        columns.add(new Column("number", "TEXT"));
        columns.add(new Column("date", "LONG"));
        columns.add(new Column("type", "INTEGER"));
        columns.add(new Column("duration", "INTEGER"));
        columns.add(new Column("formatted_number", "TEXT"));
    }

    @Override
    public final CallLogEntity fromCursor(Cursor cursor) {
        CallLogEntity log = new CallLogEntity();
        int index_id = cursor.getColumnIndex("_id");
        int indexNumber = cursor.getColumnIndex("number");
        int indexDate = cursor.getColumnIndex("date");
        int indexType = cursor.getColumnIndex("type");
        int indexDuration = cursor.getColumnIndex("duration");
        log.id = index_id < 0 ? 0L : cursor.getLong(index_id);
        log.number = indexNumber < 0 ? "" : cursor.getString(indexNumber);
        log.time = indexDate < 0 ? 0L : cursor.getLong(indexDate);
        log.type = indexType < 0 ? 0 : cursor.getInt(indexType);
        log.duration = indexDuration < 0 ? 0L : cursor.getLong(indexDuration);
        return log;
    }

    @Override
    public final void writeInsertValues(ContentValues cv, Object t) {
    }

    @Override
    public final void writeFilterValues(ContentValues cv, Object t) {
    }

    private static CallLogEntity entityFromCursor(Cursor cursor) {
        CallLogEntity log = new CallLogEntity();
        int idIdx = cursor.getColumnIndex("_id");
        int numberIdx = cursor.getColumnIndex("number");
        int dateIdx = cursor.getColumnIndex("date");
        int typeIdx = cursor.getColumnIndex("type");
        int durationIdx = cursor.getColumnIndex("duration");
        log.id = idIdx < 0 ? 0L : cursor.getLong(idIdx);
        log.number = numberIdx < 0 ? "" : cursor.getString(numberIdx);
        log.time = dateIdx < 0 ? 0L : cursor.getLong(dateIdx);
        log.type = typeIdx < 0 ? 0 : cursor.getInt(typeIdx);
        log.duration = durationIdx < 0 ? 0L : cursor.getLong(durationIdx);
        return log;
    }

    @Override
    public final void readValues(ContentValues values, Cursor cursor) {
        // The provider _id is stored as log_id. The other columns keep their provider names.
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[0], values, "log_id");
        DatabaseUtils.cursorStringToContentValues(cursor, this.columns[1], values);
        DatabaseUtils.cursorLongToContentValues(cursor, this.columns[2], values);
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[3], values);
        DatabaseUtils.cursorLongToContentValues(cursor, this.columns[4], values);
        // Position 1 is number. Its normalized form feeds formatted_number, which queryCursor
        // filters on.
        values.put("formatted_number", PhoneNumberHelper.normalizePhoneNumber(cursor.getString(1)));
    }

    @Override
    public final Cursor getCursor() {
        // Must be sorted the same way as getChangedCursor (ascending id), or the merge in sync
        // would delete and reinsert matching rows.
        return this.database.queryAll(this.getTableName(), "log_id asc");
    }

    @Override
    public final Cursor getChangedCursor() {
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        return cr.query(CONTENT_URI, this.columns, (String) null, (String[]) null, "_id asc");
    }

    @Override
    public final int compareCursors(Cursor left, Cursor right) {
        int result = 2;
        int leftId = left.getInt(left.getColumnIndex("log_id"));
        int rightId = right.getInt(0);

        if (leftId == rightId) {
            if (left.getString(left.getColumnIndex("number")).equals(right.getString(1))
                    && left.getLong(left.getColumnIndex("date")) == right.getLong(2)) {
                result = -1;
            }
        } else {
            result = leftId < rightId ? 0 : 1;
        }

        return result;
    }

    @Override
    public final Uri getUri() {
        return CONTENT_URI;
    }

    @Override
    public final void setLatestSyncTime(long time) {
        SyncSettings.setLatestCallLogSyncTime(time);
    }

    @Override
    public final long getLastModified() {
        return SyncSettings.getLatestCallLogSyncTime();
    }

    @Override
    public final Cursor queryCursor(long lastModified, List exceptions) {
        String[] columns = new String[]{"_id", "number", "date", "duration"};
        String[][] argsHolder = new String[1][];
        String whereClause = FilterQueryBuilder.buildWhereClause(argsHolder, lastModified, exceptions, "phone_call_log", "formatted_number");
        this.ensureTable();
        this.database.open();
        return this.database.query("phone_call_log", columns, whereClause, argsHolder[0], null, null, "number asc");
    }

    /**
     * The shared instance, with its table made first when it does not exist yet.
     */
    public static CallLogDao getInstanceWithTable() {
        CallLogDaoHolder.instance.ensureTable();
        return CallLogDaoHolder.instance;
    }

    static final class CallLogDaoHolder {
        private static CallLogDao instance = new CallLogDao();

        private CallLogDaoHolder() {
        }
    }
}
