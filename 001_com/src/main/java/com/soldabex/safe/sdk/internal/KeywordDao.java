/*
 * Stores keyword strings in a one-column "keyword" table of the TC_PROTECT database, reached
 * through the lazily created singleton from getInstance. The keyword text is the row's identity:
 * it is the unique column, the filter value and the lookup key in findByKeyword. Entities read
 * back carry only that field.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;
import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * 关键词表.
 */
public final class KeywordDao extends BaseDao implements TcProtectService.KeywordDaoContract,
        BinderData {
    /**
     * KeywordMigration reuses this column name and TABLE_NAME to read the legacy database, so both
     * names must also match the old schema.
     */
    public static final String COLUMN_KEYWORD = "keyword";

    public static final String TABLE_NAME = "keyword";
    private static KeywordDao instance;

    private KeywordDao() {
    }

    public static KeywordDao getInstance() {
        if (instance == null) {
            instance = new KeywordDao();
        }
        return instance;
    }

    @Override
    public final Object fromCursor(Cursor c) {
        KeywordEntity entity = new KeywordEntity();
        // Only the keyword column is read, so a cursor needs no other column to map.
        entity.keyword = c.getString(c.getColumnIndex(COLUMN_KEYWORD));

        return entity;
    }

    @Override
    public final void writeInsertValues(ContentValues values, Object entity) {
        KeywordEntity wrapper = (KeywordEntity) entity;
        // VARCHAR
        values.put(COLUMN_KEYWORD, wrapper.keyword);
    }

    @Override
    public final void writeFilterValues(ContentValues values, Object entity) {
        KeywordEntity model = (KeywordEntity) entity;
        // The filter values hold the keyword rather than an _id, so rows are identified by their
        // text.
        values.put(COLUMN_KEYWORD, model.keyword);
    }

    @Override
    public final void writeUpdateValues(ContentValues values, Object entity) {
        KeywordEntity wrapper = (KeywordEntity) entity;
        values.put(COLUMN_KEYWORD, wrapper.keyword);
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    private static DbConfig getDbConfigStatic() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public final String getTableName() {
        return TABLE_NAME;
    }


    @Override
    public final void defineColumns(List columns) {
        columns.add(new Column(COLUMN_KEYWORD, "VARCHAR UNIQUE"));
    }

    private static void putEntityValues(ContentValues values, KeywordEntity entity) {
        values.put(COLUMN_KEYWORD, entity.keyword);
    }

    private static void putIdValue(ContentValues values, KeywordEntity entity) {
        values.put(COLUMN_KEYWORD, entity.keyword);
    }

    private static KeywordEntity readEntity(Cursor c) {
        KeywordEntity entity = new KeywordEntity();
        entity.keyword = c.getString(c.getColumnIndex(COLUMN_KEYWORD));
        return entity;
    }

    private static void putUpdateValues(ContentValues values, KeywordEntity entity) {
        values.put(COLUMN_KEYWORD, entity.keyword);
    }

    @Override
    public final Cursor queryCursor(Database2 db, String... args) {
        // args[0] is the whole SQL statement; any further args are ignored and no bind arguments
        // are passed.
        return db.rawQuery(args[0], null);
    }

    @Override
    public final KeywordEntity findByKeyword(String name) {
        // Equality match on the keyword column; the first matching row is returned, cast to
        // KeywordEntity.
        return (KeywordEntity) findFirst(SqlBuilder.from(this).whereString(COLUMN_KEYWORD, "=", name).sql.toString());
    }
}
