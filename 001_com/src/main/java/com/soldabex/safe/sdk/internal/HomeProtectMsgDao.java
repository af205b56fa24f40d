/*
 * Stores message records in one fixed table, each row holding a type, a timestamp, a number, a
 * parameter string and the owning account's phone. Base-class hooks supply the table name, columns
 * and the values used for insert, filter and update, while the finders and deletes here run bound
 * SQL directly. Every direct query obtains a database handle, acquires a reference, calls
 * ensureTable, and releases the reference in finally; errors are printed and become a null result
 * or a no-op. updateEntity depends on the _id that readEntity reads.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.module.heartconnect.model.HomeProtectMsgEntity;

import java.util.List;

/**
 * 家庭联防消息
 *
 */

public final class HomeProtectMsgDao extends BaseDao {
    private static final String logTag = "HomeProtectMsgDao";

    private HomeProtectMsgDao() {
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, on the
     * first getInstance call, and JVM class initialization makes that creation happen once.
     */
    public static final class InstanceHolder {
        public static final HomeProtectMsgDao instance = new HomeProtectMsgDao();

        private InstanceHolder() {
        }
    }

    public static HomeProtectMsgDao getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.DEFAULT;
    }

    /**
     * Fixed name, so rows for different accounts share this table and are told apart by
     * msg_my_phone.
     */
    private static final String homeProtectMsgTable = "home_protect_msg";

    private static final String msgTypeColumn = "msg_type";
    private static final String msgDateColumn = "msg_date";
    private static final String msgNumberColumn = "msg_number";
    private static final String msgParamsColumn = "msg_params";
    private static final String msgMyPhoneColumn = "msg_my_phone";

    @Override
    public String getTableName() {
        return homeProtectMsgTable;
    }

    /**
     * No primary key or unique column is declared, so duplicate messages can coexist; lookups that
     * expect one row take the last one returned.
     */
    @Override
    public void defineColumns(List aColumns) {
        aColumns.add(new Column(msgTypeColumn, "INTEGER"));
        aColumns.add(new Column(msgDateColumn, "LONG"));
        aColumns.add(new Column(msgNumberColumn, "VARCHAR"));
        aColumns.add(new Column(msgParamsColumn, "TEXT"));
        aColumns.add(new Column(msgMyPhoneColumn, "TEXT"));
    }

    @Override
    public void writeInsertValues(ContentValues values, Object o) {
        putEntity(values, (HomeProtectMsgEntity) o);
    }

    @Override
    public void writeFilterValues(ContentValues values, Object o) {
        // Rows are matched on the date column alone.
        putDate(values, (HomeProtectMsgEntity) o);
    }

    @Override
    public void writeUpdateValues(ContentValues values, Object o) {
        // The base update values come first, then date and type are added on top of them.
        putTypeAndDate(values, (HomeProtectMsgEntity) o);
    }

    @Override
    public Object fromCursor(Cursor c) {
        return readEntity(c);
    }

    /**
     * Copies every column field except _id.
     */
    private static void putEntity(ContentValues aValues, HomeProtectMsgEntity aEntity) {
        aValues.put(msgDateColumn, aEntity.date);
        aValues.put(msgNumberColumn, aEntity.number);
        aValues.put(msgTypeColumn, aEntity.msgType);
        aValues.put(msgParamsColumn, aEntity.params);
        aValues.put(msgMyPhoneColumn, aEntity.myPhone);
    }

    /**
     * Because filters use the date alone, two rows sharing a date match the same base filter.
     */
    private static void putDate(ContentValues aValues, HomeProtectMsgEntity aEntity) {
        aValues.put(msgDateColumn, aEntity.date);
    }

    /**
     * Maps one cursor row by column name; number, params and myPhone come back as strings, date
     * and type as primitives.
     */
    private static HomeProtectMsgEntity readEntity(final Cursor aCursor) {
        HomeProtectMsgEntity result = new HomeProtectMsgEntity();
        // Reads the SQLite row id; updateEntity relies on it to address a single row.
        result._id = aCursor.getLong(aCursor.getColumnIndex("_id"));
        result.date = aCursor.getLong(aCursor.getColumnIndex(msgDateColumn));
        result.msgType = aCursor.getInt(aCursor.getColumnIndex(msgTypeColumn));
        result.number = aCursor.getString(aCursor.getColumnIndex(msgNumberColumn));
        result.params = aCursor.getString(aCursor.getColumnIndex(msgParamsColumn));
        result.myPhone = aCursor.getString(aCursor.getColumnIndex(msgMyPhoneColumn));
        return result;
    }

    /**
     * 以类型和电话号码为过滤条件查询
     *
     * @param type        消息类型
     * @param number      电话号码
     * @param thisAccount 自己
     * @return 符合条件的最后一条数据
     */
    private HomeProtectMsgEntity findByTypeNumberAndPhone(
            final int type,
            final String number,
            final String thisAccount) {
        // All three conditions are bound as parameters, with the type turned into text by
        // String.valueOf.
        Database2 db = DatabaseHelper.obtain(getConfig());
        db.acquireReference();
        HomeProtectMsgEntity result = null;
        try {
            ensureTable();
            String sql =
                    "select * from "
                            + getTableName()
                            + " where "
                            + msgTypeColumn + " = ? and "
                            + msgNumberColumn + " = ? and "
                            + msgMyPhoneColumn + " = ? ";

            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(type), number, thisAccount}
            );
            if (cursor != null) {
                // Each matching row overwrites result, so the last row in cursor order is
                // returned; with no ORDER BY that order is whatever SQLite yields, and no match
                // leaves null.
                while (cursor.moveToNext()) {
                    result = readEntity(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.releaseReference();
        }
        return result;
    }

    /**
     * 以电话号码和自己为过滤条件查询
     *
     * @param number      电话号码
     * @param thisAccount 自己
     * @return 符合条件的一条数据
     */
    private HomeProtectMsgEntity findByNumberAndPhone(
            final String number,
            final String thisAccount) {
        // Same shape as the typed lookup without the type condition, so it also returns the last
        // matching row rather than the first.
        Database2 db = DatabaseHelper.obtain(getConfig());
        db.acquireReference();
        HomeProtectMsgEntity result = null;
        try {
            ensureTable();
            String sql =
                    "select * from "
                            + getTableName()
                            + " where "
                            + msgNumberColumn + " = ? and "
                            + msgMyPhoneColumn + " = ? ";
            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{number, thisAccount}
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = readEntity(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.releaseReference();
        }
        return result;
    }

    /**
     * 以类型为过滤条件查询
     *
     * @param type 消息类型
     * @return 符合条件的最后一条数据
     */
    private HomeProtectMsgEntity findByType(
            final int type) {
        // Matches on type alone across every account's phone, returning the last such row or null.
        Database2 db = DatabaseHelper.obtain(getConfig());
        db.acquireReference();
        HomeProtectMsgEntity result = null;
        try {
            ensureTable();
            String sql =
                    "select * from "
                            + getTableName()
                            + " where "
                            + msgTypeColumn + " = ? ";
            Cursor cursor = db.rawQuery(
                    sql,
                    new String[]{String.valueOf(type)}
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = readEntity(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.releaseReference();
        }
        return result;
    }

    /**
     * Runs the base update values first, so for date and type the entity's values here replace
     * whatever the base wrote, since ContentValues.put overwrites an existing key.
     */
    private void putTypeAndDate(ContentValues aValues, HomeProtectMsgEntity aEntity) {
        super.writeUpdateValues(aValues, aEntity);
        aValues.put(msgDateColumn, aEntity.date);
        aValues.put(msgTypeColumn, aEntity.msgType);
    }

    private void updateEntity(HomeProtectMsgEntity entity) {
        // Keyed on _id; writeUpdateValues writes the date and type.
        update(entity, "_id", new String[]{String.valueOf(entity._id)});
    }

    /**
     * 删除一组消息
     *
     * @param number 用此Number将消息从表中删除
     */
    private void deleteByNumberAndPhone(String number, String myPhone) {
        // Removes every row whose number and owner phone both match; execSql's status is only
        // logged and a failure is swallowed.
        Database2 db = DatabaseHelper.obtain(getConfig());
        db.acquireReference();
        try {
            ensureTable();
            String sql = "delete from "
                    + getTableName()
                    + " where "
                    + msgNumberColumn + "  =  "
                    + "?  "
                    + "and "
                    + msgMyPhoneColumn + " = ?";
            boolean status = db.execSql(sql, new String[]{number, myPhone});
            Log.d(logTag, "deleteByNumber:  " + status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.releaseReference();
        }
    }

    /**
     * Removes all rows of the given type for every account, not only the current one; the table
     * stays in place even when emptied.
     */
    public void deleteByType(int msgType) {
        Database2 db = DatabaseHelper.obtain(getConfig());
        db.acquireReference();
        try {
            ensureTable();
            String sql = "delete from "
                    + getTableName()
                    + " where "
                    + msgTypeColumn + "  =  "
                    + "? ";
            boolean status = db.execSql(sql, new String[]{String.valueOf(msgType)});
            Log.d(logTag, "deleteBytype:  " + status);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.releaseReference();
        }
    }
}
