/*
 * Keeps the ignore list of the virus scan in the av_ignore table and converts ApkTaskEntry objects
 * to and from its rows. The overrides give BaseDao what it needs for this table: the schema in
 * defineColumns, row conversion in writeInsertValues and fromCursor, and row matching in
 * writeFilterValues and queryCursor. hasPackage and hasApkPath query the table directly and use
 * the isFile column to tell package entries (0) from file entries (1). One shared instance is
 * created when the class loads and is reached through getInstance.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.util.List;

/**
 * 病毒扫描忽略表 av_ignore
 */
public final class AvIgnoreTable extends BaseDao<ApkTaskEntry> {

    private static final String COL_PKG_NAME = "pkgName";   // 已加入过忽略列表的包名
    private static final String COL_APP_NAME = "appName";   // 应用程序名称
    private static final String COL_APK_PATH = "apkPath";   // 应用安装包路径
    private static final String COL_TIME = "time";
    private static final String COL_IS_FILE = "isFile";     // 是否是apk文件

    private static final String TABLE_NAME = "av_ignore";

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to get an
     * instance.
     */
    private static AvIgnoreTable INSTANCE = new AvIgnoreTable();

    /**
     * Maps one row back into an entry. Column to field: time→size, isFile→isSystem,
     * apkPath→appName, pkgName→apkPath, appName→md5. writeInsertValues writes the same pairing in
     * reverse, so a row read back matches the entry that was stored.
     */
    @Override
    public ApkTaskEntry fromCursor(Cursor cursor) {
        ApkTaskEntry apkTaskEntry = new ApkTaskEntry();
        apkTaskEntry.size =cursor.getLong(cursor.getColumnIndex(COL_TIME));
        apkTaskEntry.isSystem =cursor.getInt(cursor.getColumnIndex(COL_IS_FILE)) != 0;
        apkTaskEntry.appName =cursor.getString(cursor.getColumnIndex(COL_APK_PATH));
        apkTaskEntry.apkPath =cursor.getString(cursor.getColumnIndex(COL_PKG_NAME));
        apkTaskEntry.md5 =cursor.getString(cursor.getColumnIndex(COL_APP_NAME));
        return apkTaskEntry;
    }

    /**
     * Writes all five columns. entry.apkPath goes into pkgName, which is NOT NULL UNIQUE. So every
     * stored entry, file or package, needs a non-null apkPath that no other row already holds, or
     * the insert breaks the constraint.
     */
    @Override
    public void writeInsertValues(ContentValues values, ApkTaskEntry object) {
        ApkTaskEntry apkTaskEntry = object;
        values.put(COL_IS_FILE,  apkTaskEntry.isSystem ? 1 : 0);
        values.put(COL_APK_PATH, apkTaskEntry.appName);
        values.put(COL_PKG_NAME, apkTaskEntry.apkPath);
        values.put(COL_APP_NAME, apkTaskEntry.md5);
        values.put(COL_TIME, apkTaskEntry.size);
    }

    /**
     * Rows are matched on one column only, chosen by isSystem. File entries (true) match apkPath
     * against appName. Package entries match pkgName against apkPath.
     */
    @Override
    public void writeFilterValues(ContentValues values, ApkTaskEntry object) {
        ApkTaskEntry apkTaskEntry = object;
        if (apkTaskEntry.isSystem) {
            values.put(COL_APK_PATH, apkTaskEntry.appName);
        } else {
            values.put(COL_PKG_NAME, apkTaskEntry.apkPath);
        }
    }

    /**
     * Returns DbConfig.DEFAULT, the same config that AvLogTable and ScanTableMigration return.
     */
    @Override
    public DatabaseConfig getConfig() {
        return defaultConfig();
    }

    private AvIgnoreTable() {
    }

    public static AvIgnoreTable getInstance() {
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
        // pkgName is the only constrained column; the other four accept null and duplicate values.
        columnList.add(new Column(COL_PKG_NAME, "TEXT NOT NULL UNIQUE"));
        columnList.add(new Column(COL_APP_NAME, "TEXT"));
        columnList.add(new Column(COL_APK_PATH, "TEXT"));
        columnList.add(new Column(COL_TIME, "LONG"));
        columnList.add(new Column(COL_IS_FILE, "INTEGER"));
    }

    /**
     * Same column mapping as writeInsertValues, for callers that hold a typed entry.
     */
    private static void putValues(ContentValues values, ApkTaskEntry p) {
        values.put(COL_IS_FILE, p.isSystem ? 1 : 0);
        values.put(COL_APK_PATH, p.appName);
        values.put(COL_PKG_NAME, p.apkPath);
        values.put(COL_APP_NAME, p.md5);
        values.put(COL_TIME, p.size);
    }

    /**
     * Same single-column choice as writeFilterValues.
     */
    private static void putFilterValues(ContentValues values, ApkTaskEntry p) {
        if (p.isSystem) {
            values.put(COL_APK_PATH, p.appName);
        } else {
            values.put(COL_PKG_NAME, p.apkPath);
        }
    }

    /**
     * Reads the same columns into the same fields as fromCursor.
     */
    private static ApkTaskEntry parseRow(Cursor cursor) {
        ApkTaskEntry apkTaskEntry = new ApkTaskEntry();
        apkTaskEntry.size =cursor.getLong(cursor.getColumnIndex(COL_TIME));
        apkTaskEntry.isSystem =cursor.getInt(cursor.getColumnIndex(COL_IS_FILE)) != 0;
        apkTaskEntry.appName =cursor.getString(cursor.getColumnIndex(COL_APK_PATH));
        apkTaskEntry.apkPath =cursor.getString(cursor.getColumnIndex(COL_PKG_NAME));
        apkTaskEntry.md5 =cursor.getString(cursor.getColumnIndex(COL_APP_NAME));
        return apkTaskEntry;
    }

    /**
     * Returns true when a package entry (isFile 0) with this pkgName exists. Any exception during
     * table setup or the query gives false.
     */
    public boolean hasPackage(String pkgName) {
        boolean has = false;
        try {
            ensureTable();
            // The reference is taken before the query; closeDatabase in the finally block runs
            // on both the success path and the error path.
            database.acquireReference();

            SqlBuilder sb = SqlBuilder.from(this);
            sb.whereString(COL_PKG_NAME, "=", pkgName);
            sb.and(COL_IS_FILE, "=", 0L);

            // Only the row count is used, and the cursor is closed right after it is read.
            Cursor cursor = database.rawQuery(sb.sql.toString(), null);
            if (cursor != null) {
                has = cursor != null && cursor.getCount() > 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase(database);
        }
        return has;
    }

    /**
     * Counterpart of hasPackage for file entries: it matches the apkPath column and needs isFile
     * 1. For example, an entry stored with isSystem true and appName "a.apk" is found by
     * hasApkPath("a.apk").
     */
    public boolean hasApkPath(String apkPath) {
        boolean has = false;
        try {
            ensureTable();
            database.acquireReference();

            SqlBuilder sb = SqlBuilder.from(this);
            sb.whereString(COL_APK_PATH, "=", apkPath);
            sb.and(COL_IS_FILE, "=", 1L);

            Cursor cursor = database.rawQuery(sb.sql.toString(), null);
            if (cursor != null) {
                has = cursor != null && cursor.getCount() > 0;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            closeDatabase(database);
        }
        return has;
    }

    /**
     * Expects at least two values, path first and package second; values[1] is read even when it
     * is not used. A non-empty path wins: ("x.apk", "com.a") queries apkPath = "x.apk", while ("",
     * "com.a") queries pkgName = "com.a".
     */
    @Override
    public Cursor queryCursor(Database2 database, String... values) {
        String apkPath = values[0];
        String pkgName = values[1];
        // After this branch, apkPath holds the column name and pkgName holds the value to match.
        if (EmptyChecks.isEmpty(apkPath)) {
            apkPath = COL_PKG_NAME;
        } else {
            pkgName = apkPath;
            apkPath = COL_APK_PATH;
        }

        SqlBuilder sb = SqlBuilder.from(this);
        sb.whereString(apkPath, "=", pkgName);

        return database.rawQuery(sb.sql.toString(), null);
    }
}
