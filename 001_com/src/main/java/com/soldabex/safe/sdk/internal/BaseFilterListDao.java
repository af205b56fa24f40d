/*
 * Maps FilterListEntity rows (number, name, time, attribution plus _id) to and from the TC_PROTECT
 * database for the filter-list tables; subclasses supply only the table name. defineColumns fixes
 * the schema with number as the unique column. The write methods fill ContentValues for insert,
 * update and filter, and fromCursor rebuilds entities. Lookups go through findByNumber, which
 * builds an equality query with SqlBuilder and returns the first row; exists and findByName both
 * reduce to it.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * 过滤列表表.
 */
abstract class BaseFilterListDao extends BaseDao implements TcProtectService.FilterListDaoContract {

    private static final String COLUMN_NUMBER = "number";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_ATTRIBUTION = "attribution";

    @Override
    public final Object fromCursor(Cursor c) {
        FilterListEntity entity = new FilterListEntity();
        // Each getColumnIndex must find its column, so the cursor has to carry _id and all four
        // data columns.
        entity._id = c.getInt(c.getColumnIndex("_id"));
        entity.number = c.getString(c.getColumnIndex(COLUMN_NUMBER));
        entity.name = c.getString(c.getColumnIndex(COLUMN_NAME));
        entity.time = c.getLong(c.getColumnIndex(COLUMN_TIME));
        entity.attribution = c.getString(c.getColumnIndex(COLUMN_ATTRIBUTION));

        return entity;
    }

    @Override
    public final Object findByName(String name) {
        // The argument is matched against the number column, not the name column, so a contact
        // name finds nothing unless it equals a stored number.
        return findByNumber(name);
    }

    @Override
    public final void writeInsertValues(ContentValues values, Object entity) {
        FilterListEntity listEntity = (FilterListEntity) entity;
        values.put(COLUMN_NUMBER, listEntity.number);
        values.put(COLUMN_NAME, listEntity.name);
        values.put(COLUMN_TIME, listEntity.time);
        values.put(COLUMN_ATTRIBUTION, listEntity.attribution);
    }

    @Override
    public final void writeFilterValues(ContentValues values, Object entity) {
        FilterListEntity model = (FilterListEntity) entity;
        // Unlike the insert and update values, the filter values read only the entity's _id, so
        // its other fields have no effect here.
        values.put("_id", model._id);
    }

    @Override
    public final void writeUpdateValues(ContentValues values, Object entity) {
        FilterListEntity wrapper = (FilterListEntity) entity;
        values.put(COLUMN_NUMBER, wrapper.number);
        values.put(COLUMN_NAME, wrapper.name);
        values.put(COLUMN_TIME, wrapper.time);
        values.put(COLUMN_ATTRIBUTION, wrapper.attribution);
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    private static DbConfig getDbConfigStatic() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    public void clear() {
        ensureTable();
        deleteAll();
    }

    @Override
    public final void defineColumns(List columns) {
        // number is the only UNIQUE column; name, time and attribution may repeat across rows.
        columns.add(new Column(COLUMN_NUMBER, "VARCHAR UNIQUE"));
        columns.add(new Column(COLUMN_NAME, "VARCHAR"));
        columns.add(new Column(COLUMN_TIME, "LONG"));
        columns.add(new Column(COLUMN_ATTRIBUTION, "VARCHAR"));
    }

    /**
     * putEntityValues, putIdValue, readEntity and putUpdateValues repeat the bodies of
     * writeInsertValues, writeFilterValues, fromCursor and writeUpdateValues, but take a typed
     * FilterListEntity.
     */
    private static void putEntityValues(ContentValues values, FilterListEntity entity) {
        values.put(COLUMN_NUMBER, entity.number);
        values.put(COLUMN_NAME, entity.name);
        values.put(COLUMN_TIME, entity.time);
        values.put(COLUMN_ATTRIBUTION, entity.attribution);
    }

    private static void putIdValue(ContentValues values, FilterListEntity entity) {
        values.put("_id", entity._id);
    }

    private static FilterListEntity readEntity(Cursor c) {
        FilterListEntity entity = new FilterListEntity();
        entity._id = c.getInt(c.getColumnIndex("_id"));
        entity.number = c.getString(c.getColumnIndex(COLUMN_NUMBER));
        entity.name = c.getString(c.getColumnIndex(COLUMN_NAME));
        entity.time = c.getLong(c.getColumnIndex(COLUMN_TIME));
        entity.attribution = c.getString(c.getColumnIndex(COLUMN_ATTRIBUTION));
        return entity;
    }

    private static void putUpdateValues(ContentValues values, FilterListEntity entity) {
        values.put(COLUMN_NUMBER, entity.number);
        values.put(COLUMN_NAME, entity.name);
        values.put(COLUMN_TIME, entity.time);
        values.put(COLUMN_ATTRIBUTION, entity.attribution);
    }

    /**
     * Adds nothing for any oldVersion and newVersion pair.
     */
    @Override
    public final void addColumns(List added, int oldVersion, int newVersion) {
    }

    @Override
    public final Cursor queryCursor(Database2 db, String... args) {
        // Only args[0] is used, as the complete SQL text with no bind arguments; an empty args
        // array throws ArrayIndexOutOfBoundsException.
        return db.rawQuery(args[0], null);
    }

    /**
     * 根据电话号码查询.
     * @param number 电话号码
     * @return FilterListEntity
     */
    public FilterListEntity findByNumber(String number) {
        // Builds an equality query on number and returns the first row. A match needs the stored
        // text and the argument to be exactly equal, so "12345" does not match "123 45".
        return (FilterListEntity) super.findFirst(SqlBuilder.from(this).whereString(COLUMN_NUMBER, "=", number).sql.toString());
    }

    @Override
    public boolean exists(String number) {
        // True exactly when findByNumber returns an entity.
        return findByNumber(number) != null;
    }
}
