/*
 * Stores virus scan log records in the av_logs table, one VirusLogEntity per row spread over nine
 * columns. The overrides supply BaseDao with the schema in defineColumns and whole-record
 * conversion in writeInsertValues and fromCursor. writeFilterValues picks matching rows by time
 * alone. The table shares DbConfig.DEFAULT with the other tables in this package. The instance is
 * created when the class loads and is reached only through getInstance.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * 病毒扫描记录表av_logs
 */
public final class AvLogTable extends BaseDao<VirusLogEntity> {

    private static final String COL_TIME = "time";
    private static final String COL_TYPE = "type";
    private static final String COL_RESULT = "result";

    private static final String COL_VIRUS = "virus";
    private static final String COL_DANGER = "danger";
    private static final String COL_WHITELIST = "whitelist";
    private static final String COL_PSEUDO = "pseudo";
    private static final String COL_SUSPECT = "suspect";
    private static final String COL_FILE_NAME = "fileName";

    private static final String TABLE_NAME = "av_logs";
    /**
     * Eager single instance; the constructor is private, so getInstance is the only way in.
     */
    private static AvLogTable INSTANCE = new AvLogTable();

    /**
     * Every column is looked up by name, so the declaration order in defineColumns does not affect
     * reading. The fileName column fills the detail field.
     */
    @Override
    public VirusLogEntity fromCursor(Cursor cursor) {
        VirusLogEntity virusLogEntity = new VirusLogEntity();
        virusLogEntity.time = cursor.getLong(cursor.getColumnIndex(COL_TIME));
        virusLogEntity.type = cursor.getInt(cursor.getColumnIndex(COL_TYPE));
        virusLogEntity.result = cursor.getInt(cursor.getColumnIndex(COL_RESULT));
        virusLogEntity.virus = cursor.getInt(cursor.getColumnIndex(COL_VIRUS));
        virusLogEntity.danger = cursor.getInt(cursor.getColumnIndex(COL_DANGER));
        virusLogEntity.pseudo = cursor.getInt(cursor.getColumnIndex(COL_PSEUDO));
        virusLogEntity.suspect = cursor.getInt(cursor.getColumnIndex(COL_SUSPECT));
        virusLogEntity.whitelist = cursor.getInt(cursor.getColumnIndex(COL_WHITELIST));
        virusLogEntity.detail = cursor.getString(cursor.getColumnIndex(COL_FILE_NAME));
        return virusLogEntity;
    }

    /**
     * Writes all nine columns. The order of the put calls has no effect because ContentValues is
     * keyed by column name.
     */
    @Override
    public void writeInsertValues(ContentValues values, VirusLogEntity object) {
        VirusLogEntity virusLogEntity= object;
        values.put(COL_TIME, virusLogEntity.time);
        values.put(COL_TYPE, virusLogEntity.type);
        values.put(COL_RESULT, virusLogEntity.result);
        values.put(COL_PSEUDO, virusLogEntity.pseudo);
        values.put(COL_SUSPECT, virusLogEntity.suspect);
        values.put(COL_WHITELIST, virusLogEntity.whitelist);
        values.put(COL_VIRUS, virusLogEntity.virus);
        values.put(COL_DANGER, virusLogEntity.danger);
        values.put(COL_FILE_NAME, virusLogEntity.detail);
    }

    /**
     * Rows are matched on the time column alone; counts, result and detail are not compared.
     */
    @Override
    public void writeFilterValues(ContentValues values, VirusLogEntity object) {
        VirusLogEntity virusLogEntity= object;
        // Two records logged with the same time therefore match the same rows, because
        // defineColumns puts no unique constraint on time.
        values.put(COL_TIME, virusLogEntity.time);
    }

    /**
     * Returns the same DbConfig.DEFAULT as AvIgnoreTable and ScanTableMigration.
     */
    @Override
    public DatabaseConfig getConfig() {
        return defaultConfig();
    }

    private AvLogTable() {
    }

    public static AvLogTable getInstance() {
        return INSTANCE;
    }

    private static DbConfig defaultConfig() {
        return DbConfig.DEFAULT;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void defineColumns(final List<Column> columnList) {
        // Nine columns: time as LONG, seven INTEGER columns and fileName as TEXT. None carries a
        // constraint, so nulls and duplicate rows are accepted.
        columnList.add(new Column(COL_TIME, "LONG"));
        columnList.add(new Column(COL_TYPE, "INTEGER"));
        columnList.add(new Column(COL_VIRUS, "INTEGER"));
        columnList.add(new Column(COL_DANGER, "INTEGER"));
        columnList.add(new Column(COL_RESULT, "INTEGER"));
        columnList.add(new Column(COL_SUSPECT, "INTEGER"));
        columnList.add(new Column(COL_WHITELIST, "INTEGER"));
        columnList.add(new Column(COL_PSEUDO, "INTEGER"));
        columnList.add(new Column(COL_FILE_NAME, "TEXT"));
    }

    /**
     * Same mapping as writeInsertValues, for callers that hold a typed entity.
     */
    private static void putValues(ContentValues values, VirusLogEntity log) {
        values.put(COL_TIME, log.time);
        values.put(COL_TYPE, log.type);
        values.put(COL_RESULT, log.result);
        values.put(COL_PSEUDO, log.pseudo);
        values.put(COL_SUSPECT, log.suspect);
        values.put(COL_WHITELIST, log.whitelist);
        values.put(COL_VIRUS, log.virus);
        values.put(COL_DANGER, log.danger);
        values.put(COL_FILE_NAME, log.detail);
    }

    /**
     * Same single time column as writeFilterValues.
     */
    private static void putTimeValues(ContentValues values, VirusLogEntity log) {
        values.put(COL_TIME, log.time);
    }

    /**
     * Builds the same entity as fromCursor, field for field, from the same column names.
     */
    private static VirusLogEntity parseRow(Cursor cursor) {
        VirusLogEntity log = new VirusLogEntity();
        log.time = cursor.getLong(cursor.getColumnIndex(COL_TIME));
        log.type = cursor.getInt(cursor.getColumnIndex(COL_TYPE));
        log.result = cursor.getInt(cursor.getColumnIndex(COL_RESULT));
        log.virus = cursor.getInt(cursor.getColumnIndex(COL_VIRUS));
        log.danger = cursor.getInt(cursor.getColumnIndex(COL_DANGER));
        log.pseudo = cursor.getInt(cursor.getColumnIndex(COL_PSEUDO));
        log.suspect = cursor.getInt(cursor.getColumnIndex(COL_SUSPECT));
        log.whitelist = cursor.getInt(cursor.getColumnIndex(COL_WHITELIST));
        log.detail = cursor.getString(cursor.getColumnIndex(COL_FILE_NAME));

        return log;
    }
}
