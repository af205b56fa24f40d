/*
 * Singleton data access object for the spam_call table of the TC_PROTECT database, holding one
 * FilteredCallEntity per row. The BaseDao overrides give the table name, the column list and the
 * conversions between an entity and ContentValues or a Cursor. block_reason is stored as the
 * Rule's integer value and turned back into a Rule through RuleRegistry. The SpamCallQuery methods
 * build SQL with SqlBuilder, run it through the inherited queryList and return an empty list
 * instead of null. A read_state of 0 marks an unread entry and 1 a read one.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.Rule;
import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

public final class SpamCallDao extends BaseDao implements TcProtectService.SpamCallQuery, BinderData {
    /**
     * These column names are shared by the schema, the insert values and the cursor reads, so
     * renaming one affects all three.
     */
    private static final String attributionColumn = "attribution";
    private static final String blockReasonColumn = "block_reason";
    private static final String localColumn = "local";
    private static final String nameColumn = "name";
    private static final String numberColumn = "number";
    private static final String readStateColumn = "read_state";
    private static final String tableName = "spam_call";
    private static final String timeColumn = "time";

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    /**
     * Both getConfig and dbConfig return TC_PROTECT, the same database that the call_spam
     * migration opens.
     */
    private static DbConfig dbConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final String getTableName() {
        return tableName;
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final Cursor queryCursor(Database2 database, String... sql) {
        // Only the first SQL string is used and no selection arguments are bound, so values must
        // already be written into the SQL text.
        return database.rawQuery(sql[0], null);
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final void defineColumns(List list) {
        list.add(new Column(numberColumn, "VARCHAR"));
        list.add(new Column(nameColumn, "VARCHAR"));
        list.add(new Column(timeColumn, "LONG"));
        list.add(new Column(attributionColumn, "VARCHAR"));
        list.add(new Column(blockReasonColumn, "INTEGER"));
        list.add(new Column(readStateColumn, "INTEGER"));
        list.add(new Column(localColumn, "INTEGER"));
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final void writeInsertValues(ContentValues contentValues, Object obj) {
        FilteredCallEntity filteredCallEntity = (FilteredCallEntity) obj;
        contentValues.put(numberColumn, filteredCallEntity.number);
        contentValues.put(nameColumn, filteredCallEntity.name);
        contentValues.put(timeColumn, Long.valueOf(filteredCallEntity.time));
        contentValues.put(attributionColumn, filteredCallEntity.attribution);
        // block_reason must be non-null, because its integer value is read here.
        contentValues.put(blockReasonColumn, Integer.valueOf(filteredCallEntity.block_reason.getValue()));
        contentValues.put(readStateColumn, Integer.valueOf(filteredCallEntity.readState));
        contentValues.put(localColumn, Integer.valueOf(filteredCallEntity.local));
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final void writeFilterValues(ContentValues contentValues, Object obj) {
        // Rows are matched by _id alone.
        contentValues.put("_id", Integer.valueOf(((FilteredCallEntity) obj)._id));
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final Object fromCursor(Cursor cursor) {
        FilteredCallEntity filteredCallEntity = new FilteredCallEntity();
        // The cursor must contain _id and every column declared in defineColumns.
        filteredCallEntity._id = cursor.getInt(cursor.getColumnIndex("_id"));
        filteredCallEntity.number = cursor.getString(cursor.getColumnIndex(numberColumn));
        filteredCallEntity.name = cursor.getString(cursor.getColumnIndex(nameColumn));
        filteredCallEntity.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
        filteredCallEntity.attribution = cursor.getString(cursor.getColumnIndex(attributionColumn));
        filteredCallEntity.block_reason = Rule.RuleRegistry.getRuleByValue(cursor.getInt(cursor.getColumnIndex(blockReasonColumn)));
        filteredCallEntity.readState = cursor.getInt(cursor.getColumnIndex(readStateColumn));
        filteredCallEntity.local = cursor.getInt(cursor.getColumnIndex(localColumn));
        return filteredCallEntity;
    }

    @Override // com.soldabex.safe.sdk.internal.BaseDao
    public final void writeUpdateValues(ContentValues contentValues, Object obj) {
        // Updates ignore the entity and always set read_state to 1, so update here only marks
        // entries as read.
        contentValues.put(readStateColumn, 1);
    }

    /**
     * Static form of the same mapping that writeInsertValues performs.
     */
    private static void entityToValues(ContentValues contentValues, FilteredCallEntity filteredCallEntity) {
        contentValues.put(numberColumn, filteredCallEntity.number);
        contentValues.put(nameColumn, filteredCallEntity.name);
        contentValues.put(timeColumn, Long.valueOf(filteredCallEntity.time));
        contentValues.put(attributionColumn, filteredCallEntity.attribution);
        contentValues.put(blockReasonColumn, Integer.valueOf(filteredCallEntity.block_reason.getValue()));
        contentValues.put(readStateColumn, Integer.valueOf(filteredCallEntity.readState));
        contentValues.put(localColumn, Integer.valueOf(filteredCallEntity.local));
    }

    private static void idToValues(ContentValues contentValues, FilteredCallEntity filteredCallEntity) {
        contentValues.put("_id", Integer.valueOf(filteredCallEntity._id));
    }

    /**
     * Static form of the same conversion that fromCursor performs.
     */
    private static FilteredCallEntity entityFromCursor(Cursor cursor) {
        FilteredCallEntity filteredCallEntity = new FilteredCallEntity();
        filteredCallEntity._id = cursor.getInt(cursor.getColumnIndex("_id"));
        filteredCallEntity.number = cursor.getString(cursor.getColumnIndex(numberColumn));
        filteredCallEntity.name = cursor.getString(cursor.getColumnIndex(nameColumn));
        filteredCallEntity.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
        filteredCallEntity.attribution = cursor.getString(cursor.getColumnIndex(attributionColumn));
        filteredCallEntity.block_reason = Rule.RuleRegistry.getRuleByValue(cursor.getInt(cursor.getColumnIndex(blockReasonColumn)));
        filteredCallEntity.readState = cursor.getInt(cursor.getColumnIndex(readStateColumn));
        filteredCallEntity.local = cursor.getInt(cursor.getColumnIndex(localColumn));
        return filteredCallEntity;
    }

    private static void readStateToValues(ContentValues contentValues) {
        contentValues.put(readStateColumn, 1);
    }

    public static final class Holder {
        /**
         * Created once, when Holder is first loaded; getInstance and Holder.get return this same
         * object.
         */
        private static SpamCallDao instance = new SpamCallDao();

        private Holder() {
        }

        public static SpamCallDao get() {
            return instance;
        }
    }

    private SpamCallDao() {
    }

    public static SpamCallDao getInstance() {
        return Holder.get();
    }

    @Override // com.soldabex.safe.sdk.internal.TcProtectService.SpamCallQuery
    public final List<FilteredCallEntity> getByKeyword(String number) {
        // The match is exact equality on number, so getByKeyword("123") does not return a row
        // whose number is "0123".
        List<FilteredCallEntity> list = queryList(SqlBuilder.from(this).whereString(numberColumn, "=", number).sql.toString());
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    @Override // com.soldabex.safe.sdk.internal.TcProtectService.SpamCallQuery
    public final List<FilteredCallEntity> getByReadState(int readState) {
        // Pass 0 for unread entries or 1 for read ones.
        List<FilteredCallEntity> list = queryList(SqlBuilder.from(this).where(readStateColumn, "=", readState).sql.toString());
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    @Override // com.soldabex.safe.sdk.internal.TcProtectService.SpamCallQuery
    public final int markAllRead(List<FilteredCallEntity> list) {
        int count = 0;
        // Null or empty input returns 0 without touching the database.
        if (list != null && !list.isEmpty()) {
            for (FilteredCallEntity filteredCallEntity : list) {
                // Entries already marked read are skipped, and only updates that report success
                // are counted. For example, three entries with one already read and two successful
                // updates give 2. The readState values of the objects in memory are not changed.
                if (filteredCallEntity.readState != 1 && update(filteredCallEntity, "_id", new String[]{Integer.toString(filteredCallEntity._id)})) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override // com.soldabex.safe.sdk.internal.TcProtectService.SpamCallQuery
    public final boolean hasUnread() {
        // Loads every unread row only to test whether there are any.
        return !getByReadState(0).isEmpty();
    }

    @Override // com.soldabex.safe.sdk.internal.TcProtectService.SpamCallQuery
    public final List<FilteredCallEntity> getByValidity(ITcProtectConfig.LogValidity logValidity) {
        SqlBuilder builder = SqlBuilder.from(this);
        if (logValidity != ITcProtectConfig.LogValidity.PERPETUAL) {
            // Each month counts as 30 days, or 2592000000 ms; for 3 months the cutoff is now minus
            // 7776000000 ms. The long constant keeps the product in long arithmetic. PERPETUAL
            // skips this filter, so every row is returned.
            builder.where(timeColumn, ">=", System.currentTimeMillis() - (logValidity.getMonth() * 2592000000L));
        }
        builder.orderBy(true, timeColumn);
        List<FilteredCallEntity> list = queryList(builder.sql.toString());
        return list == null ? new ArrayList() : list;
    }
}
