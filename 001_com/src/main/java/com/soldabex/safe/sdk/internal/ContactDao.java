package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * Local mirror of contact phone rows, stored in table phone_contact and keyed by contact_id. Here
 * contact_id holds the phone data row's _id.
 */
public final class ContactDao extends BaseSyncDao {
    public static final String CONTACT_TABLE = "phone_contact";
    private static final String COLUMN_CONTACT_ID = "contact_id";
    public static final String COLUMN_DATA1 = "data1";
    public static final String COLUMN_DISPLAY_NAME = "display_name";
    public static final String COLUMN_PIN_YIN = "pin_yin";
    private static final String COLUMN_FORMATTED_NUMBER = "formatted_number";
    public static final String PIN_YIN_SEPARATOR = "~";
    /**
     * "~" sorts after A–Z in character order. Prefixing names with it puts non-letter names after
     * lettered ones when sorting on pin_yin.
     */
    public static final String PIN_YIN_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ~";
    private static final Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private final String[] columns;

    private ContactDao() {
        // Positional order used by readValues and compareCursors: index 0 is _id, 1 is
        // display_name, 2 is data1 (the phone number).
        this.columns = new String[]{"_id", "display_name", "data1"};
    }

    public static ContactDao getInstance() {
        return ContactDao.ContactDaoHolder.instance;
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public final String getTableName() {
        return "phone_contact";
    }

    @Override
    public final void defineColumns(List columns) {
        columns.add(new Column("contact_id", "INTEGER"));
        columns.add(new Column("data1", "TEXT"));
        columns.add(new Column("display_name", "TEXT"));
        columns.add(new Column("pin_yin", "TEXT"));
        columns.add(new Column("formatted_number", "TEXT"));
    }

    @Override
    public final ContactEntity fromCursor(Cursor cursor) {
        ContactEntity entity = new ContactEntity();
        int index_id = cursor.getColumnIndex("_id");
        int index_number = cursor.getColumnIndex("data1");
        int index_name = cursor.getColumnIndex("display_name");
        int indexPinYin = cursor.getColumnIndex("pin_yin");
        entity.id = index_id < 0 ? 0L : cursor.getLong(index_id);
        entity.number = index_number < 0 ? "" : cursor.getString(index_number);
        entity.name = index_name < 0 ? "" : cursor.getString(index_name);
        entity.firstName = indexPinYin < 0 ? "" : cursor.getString(indexPinYin);
        return entity;
    }

    @Override
    public final void writeInsertValues(ContentValues cv, Object t) {
    }

    @Override
    public final void writeFilterValues(ContentValues cv, Object t) {
    }

    private static ContactEntity entityFromCursor(Cursor cursor) {
        ContactEntity entity = new ContactEntity();
        int index_id = cursor.getColumnIndex("_id");
        int index_data1 = cursor.getColumnIndex("data1");
        int index_displayName = cursor.getColumnIndex("display_name");
        int index_pinYin = cursor.getColumnIndex("pin_yin");
        entity.id = index_id < 0 ? 0L : cursor.getLong(index_id);
        entity.number = index_data1 < 0 ? "" : cursor.getString(index_data1);
        entity.name = index_displayName < 0 ? "" : cursor.getString(index_displayName);
        entity.firstName = index_pinYin < 0 ? "" : cursor.getString(index_pinYin);
        return entity;
    }

    @Override
    public final void readValues(ContentValues values, Cursor cursor) {
        DatabaseUtils.cursorIntToContentValues(cursor, this.columns[0], values, "contact_id");
        DatabaseUtils.cursorStringToContentValues(cursor, this.columns[1], values);
        DatabaseUtils.cursorStringToContentValues(cursor, this.columns[2], values);
        // Position 2 is data1, the number. Position 1 is the display name, which is converted to
        // pinyin.
        values.put("formatted_number", PhoneNumberHelper.normalizePhoneNumber(cursor.getString(2)));
        String pinYin = cursor.getString(1) == null ? "" : PinyinUtils.toPinyin(cursor.getString(1));
        // The regex needs an uppercase first letter plus at least one more character. "ZHANG" is
        // kept as is, while "123" becomes "~123" and a lone "A" becomes "~A".
        if (pinYin.matches("[A-Z].+")) {
            values.put("pin_yin", pinYin);
        } else {
            values.put("pin_yin", "~" + pinYin);
        }

    }

    @Override
    public final Cursor getCursor() {
        this.ensureTable();
        this.database.open();
        // Unlike the call-log version, this opens its own table first, so it can be called without
        // a prior sync step.
        return this.database.queryAll(this.getTableName(), "contact_id asc");
    }

    @Override
    public final Cursor getChangedCursor() {
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        return cr.query(CONTENT_URI, this.columns, (String) null, (String[]) null, "_id asc");
    }

    @Override
    public final int compareCursors(Cursor left, Cursor right) {
        int result = 2;
        int leftId = left.getInt(left.getColumnIndex("contact_id"));
        int rightId = right.getInt(0);

        if (leftId == rightId) {
            if (TextUtils.equals(left.getString(left.getColumnIndex("display_name")), right.getString(1))
                    && left.getString(left.getColumnIndex("data1")).equals(right.getString(2))) {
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
        SyncSettings.setLatestContactsSyncTime(time);
    }

    @Override
    public final long getLastModified() {
        return SyncSettings.getLatestContactsSyncTime();
    }

    @Override
    public final Cursor queryCursor(long lastModified, List exceptions) {
        String[] columns = new String[]{"_id", "data1", "pin_yin", "display_name"};
        String[][] argsHolder = new String[1][];
        String whereClause = FilterQueryBuilder.buildWhereClause(argsHolder, lastModified, exceptions, "phone_contact", "formatted_number");
        this.ensureTable();
        this.database.open();
        // Ordered by pin_yin, so names starting with "~" come after the lettered names.
        return this.database.query("phone_contact", columns, whereClause, argsHolder[0], null, null, "pin_yin asc");
    }

    /**
     * The shared instance, with its table made first when it does not exist yet.
     */
    public static ContactDao getInstanceWithTable() {
        ContactDaoHolder.instance.ensureTable();
        return ContactDaoHolder.instance;
    }

    static final class ContactDaoHolder {
        private static ContactDao instance = new ContactDao();

        private ContactDaoHolder() {
        }
    }
}
