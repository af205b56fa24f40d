/*
 * Stores per-app records of package name, app name and an integer type in the nf_entity SQLite
 * table, through a single shared data-access object built on BaseDao. The base class works the
 * table through the overridden hooks: table name, database config, column list, cursor-to-entity
 * mapping and the ContentValues written on insert and update. The lookup and delete methods here
 * follow one pattern. Each obtains the database, holds a reference for the whole call, makes sure
 * the table exists, runs a statement bound to the package name, and releases the reference in a
 * finally block.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.List;

public final class AppNfDao extends BaseDao<AppNfEntity> {

    private static final String TABLE_NAME = "nf_entity";

    private static final String COLUMN_PACK_NAME = "pack_name";
    private static final String COLUMN_APP_NAME = "app_name";
    private static final String COLUMN_NF_TYPE = "app_nf_type";

    @Override
    public AppNfEntity fromCursor(Cursor cursor) {
        // Uses the same reader as findByPackName, so rows mapped by the base class and by the
        // lookup come out identical.
        return readEntity(cursor);
    }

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
        Column packColumn = new Column(COLUMN_PACK_NAME, "TEXT");
        columns.add(packColumn);

        Column nameColumn = new Column(COLUMN_APP_NAME, "TEXT");
        columns.add(nameColumn);

        Column nfTypeColumn = new Column(COLUMN_NF_TYPE, "INTEGER");
        columns.add(nfTypeColumn);
    }

    @Override
    public void writeInsertValues(ContentValues values, AppNfEntity entity) {
        values.put(COLUMN_APP_NAME, entity.appName);
        values.put(COLUMN_NF_TYPE, entity.type);
        values.put(COLUMN_PACK_NAME, entity.packName);
    }

    /**
     * After the base class's values, this adds only the type column; package name and app name are
     * not put here.
     */
    @Override
    public void writeUpdateValues(ContentValues values, AppNfEntity data) {
        super.writeUpdateValues(values, data);
        values.put(COLUMN_NF_TYPE, data.type);
    }

    @Override
    public void writeFilterValues(ContentValues values, AppNfEntity entity) {

    }

    /**
     * Matches on pack_name, so every row carrying the entity's package name receives the new type.
     */
    public void updateEntity(AppNfEntity data) {
        update(data, COLUMN_PACK_NAME, new String[]{data.packName});
    }

    /**
     * Returns null both when no row matches and when the query throws, so callers cannot tell the
     * two apart. If several rows share the name, only the first one the query yields is read.
     */
    public AppNfEntity findByPackName(String pack_name) {
        Database2 database = DatabaseHelper.obtain(getConfig());
        database.acquireReference();
        try {
            ensureTable();
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_PACK_NAME + " = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{pack_name});
            try {
                // moveToFirst is false for an empty result; the inner finally still closes the
                // cursor on this early return.
                if (!cursor.moveToFirst())
                    return null;
                return readEntity(cursor);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.releaseReference();
        }
        return null;
    }

    /**
     * Removes every row with this package name; a failing statement is printed and swallowed, not
     * thrown.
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
     * Column indices are looked up by name on each call, so the mapping does not depend on column
     * order. enabled has no column and keeps its default false on every entity read here.
     */
    private static AppNfEntity readEntity(Cursor cursor) {
        AppNfEntity entity = new AppNfEntity();
        entity.appName = cursor.getString(cursor.getColumnIndex(COLUMN_APP_NAME));
        entity.packName = cursor.getString(cursor.getColumnIndex(COLUMN_PACK_NAME));
        entity.type = cursor.getInt(cursor.getColumnIndex(COLUMN_NF_TYPE));
        return entity;
    }

    private AppNfDao() {
    }

    public static AppNfDao getInstance() {
        return AppNfDao.InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the single instance is created when this class is first initialised, which
     * happens on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final AppNfDao INSTANCE = new AppNfDao();

        private InstanceHolder() {
        }

        public static AppNfDao getInstance() {
            return INSTANCE;
        }
    }
}
