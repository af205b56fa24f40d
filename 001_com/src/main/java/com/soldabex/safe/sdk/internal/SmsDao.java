package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * Local mirror of SMS messages, stored in table phone_sms_tabb and keyed by sms_id, the provider's
 * _id.
 */
public final class SmsDao extends BaseSyncDao {
    public static final String SMS_TABLE = "phone_sms_tabb";
    public static final String COLUMN_SMS_ID = "sms_id";
    public static final String COLUMN_FORMATTED_NUMBER = "formatted_number";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_THREAD_ID = "thread_id";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_READ = "read";
    private static final Uri CONTENT_URI = Telephony.Sms.CONTENT_URI;
    private final String[] columns;

    private SmsDao() {
        // Positional order used by readValues and compareCursors: 0 is _id, 1 is address, 2 is
        // body, 3 is thread_id, 4 is date, 5 is type and 6 is read.
        this.columns = new String[]{"_id", "address", "body", "thread_id", "date", "type", "read"};
    }

    public static SmsDao getInstance() {
        return SmsDaoHolder.instance;
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public final String getTableName() {
        return "phone_sms_tabb";
    }

    @Override
    public final void defineColumns(List columns) {
        columns.add(new Column("sms_id", "INTEGER"));
        columns.add(new Column("address", "TEXT"));
        columns.add(new Column("date", "LONG"));
        columns.add(new Column("thread_id", "INTEGER"));
        columns.add(new Column("type", "INTEGER"));
        columns.add(new Column("body", "TEXT"));
        columns.add(new Column("read", "INTEGER"));
        columns.add(new Column("formatted_number", "TEXT"));
    }

    @Override
    public final SmsTabbEntity fromCursor(Cursor cursor) {
        SmsTabbEntity entity = new SmsTabbEntity();
        int indexId = cursor.getColumnIndex("_id");
        int indexAddress = cursor.getColumnIndex("address");
        int indexBody = cursor.getColumnIndex("body");
        int indexDate = cursor.getColumnIndex("date");
        int indexType = cursor.getColumnIndex("type");
        int indexThreadId = cursor.getColumnIndex("thread_id");
        int indexRead = cursor.getColumnIndex("read");
        entity.id = indexId < 0 ? 0L : cursor.getLong(indexId);
        entity.address = indexAddress < 0 ? "" : cursor.getString(indexAddress);
        entity.body = indexBody < 0 ? "" : cursor.getString(indexBody);
        entity.date = indexDate < 0 ? 0L : cursor.getLong(indexDate);
        entity.type = indexType < 0 ? 0 : cursor.getInt(indexType);
        entity.threadId = indexThreadId < 0 ? 0L : (long) cursor.getInt(indexThreadId);
        entity.read = indexRead < 0 ? 0 : cursor.getInt(indexRead);
        return entity;
    }

    @Override
    public final void writeInsertValues(ContentValues cv, Object t) {
    }

    @Override
    public final void writeFilterValues(ContentValues cv, Object t) {
    }

    private static SmsTabbEntity entityFromCursor(Cursor cursor) {
        SmsTabbEntity entity = new SmsTabbEntity();
        int indexId = cursor.getColumnIndex("_id");
        int indexAddress = cursor.getColumnIndex("address");
        int indexBody = cursor.getColumnIndex("body");
        int indexDate = cursor.getColumnIndex("date");
        int indexType = cursor.getColumnIndex("type");
        int indexThreadId = cursor.getColumnIndex("thread_id");
        int indexRead = cursor.getColumnIndex("read");
        entity.id = indexId < 0 ? 0L : cursor.getLong(indexId);
        entity.address = indexAddress < 0 ? "" : cursor.getString(indexAddress);
        entity.body = indexBody < 0 ? "" : cursor.getString(indexBody);
        entity.date = indexDate < 0 ? 0L : cursor.getLong(indexDate);
        entity.type = indexType < 0 ? 0 : cursor.getInt(indexType);
        entity.threadId = indexThreadId < 0 ? 0L : (long) cursor.getInt(indexThreadId);
        entity.read = indexRead < 0 ? 0 : cursor.getInt(indexRead);
        return entity;
    }

    @Override
    public final void readValues(ContentValues values, Cursor cursor) {
        // The provider _id is stored as sms_id. The other values keep their provider column names.
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[0], values, "sms_id");
        DatabaseUtils.cursorStringToContentValues(cursor, this.columns[1], values);
        DatabaseUtils.cursorStringToContentValues(cursor, this.columns[2], values);
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[3], values);
        DatabaseUtils.cursorLongToContentValues(cursor, this.columns[4], values);
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[5], values);
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[6], values);
        // Position 1 is address. Its normalized form goes into formatted_number, which the filter
        // query matches on.
        values.put("formatted_number", PhoneNumberHelper.normalizePhoneNumber(cursor.getString(1)));
    }

    @Override
    public final Cursor getCursor() {
        this.ensureTable();
        this.database.open();
        return this.database.queryAll(this.getTableName(), "sms_id asc");
    }

    @Override
    public final Cursor getChangedCursor() {
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        return cr.query(CONTENT_URI, this.columns, (String) null, (String[]) null, "_id asc");
    }

    @Override
    public final int compareCursors(Cursor left, Cursor right) {
        int result = 2;
        int leftId = left.getInt(left.getColumnIndex("sms_id"));
        int rightId = right.getInt(0);

        if (leftId == rightId) {
            if (left.getString(left.getColumnIndex("address")).equals(right.getString(1))
                    && left.getLong(left.getColumnIndex("date")) == right.getLong(4)
                    && left.getInt(left.getColumnIndex("read")) == right.getInt(6)) {
                result = -1;
            }
        } else {
            result = leftId < rightId ? 0 : 1;
        }

        return result;
    }

    @Override
    public final Uri getUri() {
        return Build.VERSION.SDK_INT < 19 ? Uri.parse("content://sms") : CONTENT_URI;
    }

    @Override
    public final void setLatestSyncTime(long time) {
        SyncSettings.setLatestSmsSyncTime(time);
    }

    @Override
    public final long getLastModified() {
        return SyncSettings.getLatestSmsSyncTime();
    }

    @Override
    public final Cursor queryCursor(long lastModified, List exceptions) {
        String[] columns = new String[]{"_id", "address", "body", "date"};
        String[][] argsHolder = new String[1][];
        String whereClause = FilterQueryBuilder.buildWhereClause(argsHolder, lastModified, exceptions, "phone_sms_tabb", "formatted_number");
        this.ensureTable();
        this.database.open();
        return this.database.query("phone_sms_tabb", columns, whereClause, argsHolder[0], null, null, "address asc");
    }

    /**
     * The shared instance, with its table made first when it does not exist yet.
     */
    public static SmsDao getInstanceWithTable() {
        SmsDaoHolder.instance.ensureTable();
        return SmsDaoHolder.instance;
    }

    static final class SmsDaoHolder {
        private static SmsDao instance = new SmsDao();

        private SmsDaoHolder() {
        }
    }
}
