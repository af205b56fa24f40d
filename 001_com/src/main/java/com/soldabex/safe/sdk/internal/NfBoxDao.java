/*
 * Keeps notification-box records in the notify_box table through a single shared BaseDao subclass,
 * matched by package name in its own queries. The base class calls the overridden hooks for table
 * name, config, columns, cursor mapping and the values written on insert and update. The
 * package-name methods obtain the database and acquire a reference. They then ensure the table
 * exists, run a statement bound to the name, and release the reference in finally; errors are
 * printed rather than thrown. The entity's title is stored in a column named app_name, and its
 * time as a long in nf_date.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;
import com.soldabex.safe.modules.notification.model.NfBoxEntity;

import java.util.List;

public final class NfBoxDao extends BaseDao<NfBoxEntity> {

    private static final String TABLE_NAME = "notify_box";

    /**
     * This table's key column is packName, not pack_name as in AppNfDao, so SQL written for one
     * table does not fit the other.
     */
    private static final String COLUMN_PACK_NAME = "packName";
    private static final String COLUMN_CONTENT = "nf_content";
    private static final String COLUMN_DATE = "nf_date";
    private static final String COLUMN_TITLE = "app_name";

    /**
     * 获取配置
     *
     * @return 配置
     */
    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.DEFAULT;
    }

    /**
     * 获取表名
     *
     * @return 表名
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 定义表列
     *
     * @param columns 列列表
     */
    @Override
    public void defineColumns(List<Column> columns) {
        columns.add(new Column(COLUMN_PACK_NAME, "TEXT"));
        columns.add(new Column(COLUMN_CONTENT, "TEXT"));
        columns.add(new Column(COLUMN_TITLE, "TEXT"));
        columns.add(new Column(COLUMN_DATE, "LONG"));
    }

    /**
     * Reads columns by name, so the order given in defineColumns does not matter for this mapping.
     */
    @Override
    public NfBoxEntity fromCursor(Cursor cursor) {
        NfBoxEntity entity = new NfBoxEntity();
        entity.packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACK_NAME));
        entity.nfContent = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
        entity.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
        entity.time = cursor.getLong(cursor.getColumnIndex(COLUMN_DATE));
        return entity;
    }

    @Override
    public void writeInsertValues(ContentValues values, NfBoxEntity entity) {
        values.put(COLUMN_CONTENT, entity.nfContent);
        values.put(COLUMN_DATE, entity.time);
        values.put(COLUMN_PACK_NAME, entity.packageName);
        values.put(COLUMN_TITLE, entity.title);
    }

    @Override
    public void writeFilterValues(ContentValues values, NfBoxEntity entity) {
    }

    /**
     * Deletes all box rows for the package; a failing statement is only printed.
     */
    public void deleteByPackName(String packageName) {
        Database2 database = DatabaseHelper.obtain(getConfig());
        database.acquireReference();
        try {
            ensureTable();
            String sql = "delete from " + TABLE_NAME + " where " + COLUMN_PACK_NAME + "  =  ?";
            database.execSql(sql, new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.releaseReference();
        }
    }

    /**
     * True when the query returns at least one row; false for no rows, a null cursor, or any
     * exception.
     */
    public boolean existsByPackName(String packName) {
        Database2 database = DatabaseHelper.obtain(getConfig());
        database.acquireReference();
        try {
            ensureTable();

            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_PACK_NAME + "  =  ?";
            Cursor cursor = database.rawQuery(sql, new String[]{packName});
            if(cursor != null && cursor.getCount() > 0) {
                return  true;
            } else {
                return  false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.releaseReference();
        }
        return  false;
    }

    /**
     * Adds date, content and title after the base values. The package name is left out; it serves
     * as the match key in updateEntity.
     */
    @Override
    public void writeUpdateValues(ContentValues values, NfBoxEntity data) {
        super.writeUpdateValues(values, data);
        values.put(COLUMN_DATE, data.time);
        values.put(COLUMN_CONTENT, data.nfContent);
        values.put(COLUMN_TITLE,data.title);
    }

    public void updateEntity(NfBoxEntity data) {
        // Updates every row whose package name equals the entity's; the result is only logged.
        boolean updated = update(data, COLUMN_PACK_NAME, new String[]{data.packageName});
        LogUtils2.log("update " + updated);
    }

    private NfBoxDao() {
    }

    public static NfBoxDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created once, when this holder is first initialised, either through getInstance
     * or by direct access to the public field.
     */
    public static final class InstanceHolder {
        public static final NfBoxDao INSTANCE = new NfBoxDao();

        InstanceHolder() {
        }
    }
}
