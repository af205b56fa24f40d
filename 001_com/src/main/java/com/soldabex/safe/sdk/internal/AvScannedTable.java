/*
 * Describes the av_scanned table of scanned-app records to BaseDao, against DbConfig.DEFAULT. It
 * supplies the column schema, conversion from a cursor to a VirusAppEntity, the insert values and
 * a lookup query by fastMd5. One instance is created eagerly and shared through getInstance.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.List;

public final class AvScannedTable extends BaseDao<VirusAppEntity> {
    private static final String appNameColumn = "appName";
    private static final String flagColumn = "flag";
    static final String tableName = "av_scanned";
    private static final String md5Column = "md5";
    private static final String fastMd5Column = "fastMd5";

    private static AvScannedTable instance = new AvScannedTable();

    @Override
    public final VirusAppEntity fromCursor(Cursor cursor) {
        // Columns are looked up by name, so reads do not depend on the order in which
        // defineColumns declares them.
        VirusAppEntity entity;
        (entity = new VirusAppEntity()).flag = cursor.getInt(cursor.getColumnIndex("flag"));
        entity.appName = cursor.getString(cursor.getColumnIndex("appName"));
        entity.md5 = cursor.getString(cursor.getColumnIndex("md5"));
        entity.fastMd5 = cursor.getString(cursor.getColumnIndex("fastMd5"));
        return entity;
    }

    @Override
    public final void writeInsertValues(ContentValues values, VirusAppEntity object) {
        // Inserts write every column; writeFilterValues writes none.
        AvScannedTable.putAllValues(values, object);
    }

    @Override
    public final void writeFilterValues(ContentValues values, VirusAppEntity object) {
    }

    private AvScannedTable(){
    }

    public static AvScannedTable getInstance() {
        return instance;
    }

    @Override
    public final DatabaseConfig getConfig() {
        return DbConfig.DEFAULT;
    }

    @Override
    public final String getTableName() {
        return "av_scanned";
    }

    @Override
    public final void defineColumns(List<Column> columns) {
        columns.add(new Column("flag", "INTEGER"));
        columns.add(new Column("appName", "TEXT"));
        columns.add(new Column("md5", "TEXT"));
        // fastMd5 is unique and non-null, so each row is identified by its fastMd5, and a record
        // without one cannot be inserted.
        columns.add(new Column("fastMd5", "TEXT NOT NULL UNIQUE"));
    }

    private static void putAllValues(ContentValues values, VirusAppEntity entity) {
        // Writes all four columns; a null appName or md5 is stored as SQL NULL, while a null
        // fastMd5 violates the NOT NULL constraint.
        values.put("flag", entity.flag);
        values.put("appName", entity.appName);
        values.put("md5", entity.md5);
        values.put("fastMd5", entity.fastMd5);
    }

    private static void clearRecords() {
    }

    private static VirusAppEntity readRecord(Cursor cursor) {
        VirusAppEntity entity;
        (entity = new VirusAppEntity()).flag = cursor.getInt(cursor.getColumnIndex("flag"));
        entity.appName = cursor.getString(cursor.getColumnIndex("appName"));
        entity.md5 = cursor.getString(cursor.getColumnIndex("md5"));
        entity.fastMd5 = cursor.getString(cursor.getColumnIndex("fastMd5"));
        return entity;
    }

    @Override
    public final Cursor queryCursor(Database2 database, String... args) {
        // Only args[0] is matched against fastMd5, so callers must pass at least one argument, and
        // any extra arguments are ignored.
        return database.rawQuery(SqlBuilder.from(this).whereString("fastMd5", "=", args[0]).sql.toString(), null);
    }
}
