/*
 * Persists, for the current user id, six on/off settings attached to a pair of phone numbers, one
 * row per pair whose primary key is the two numbers joined by '#'. BaseDao hooks supply the table
 * name, columns, insert values, filter values and cursor mapping to shared base code, while
 * findEntity reads a row with its own bound query. putEntity and readEntity mirror each other:
 * flags go out as 1 or 0 and come back true only for 1. ensureTable runs before queries because
 * the table is named per user id and created on demand.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.soldabex.safe.config.DbConfig;

import java.util.ArrayList;
import java.util.List;

public final class ConnectSettingDao extends BaseDao {
    private static ConnectSettingDao instance;

    public static ConnectSettingDao getInstance() {
        if (instance == null) {
            instance = new ConnectSettingDao();
        }
        return instance;
    }

    private ConnectSettingDao() {
    }

    /**
     * Holds phone + "#" + followPhone; putEntity and putKey build it identically, so filters match
     * inserted rows.
     */
    private static final String keyColumn = "key";
    private static final String swindleWarnColumn = "swindleWarn";
    private static final String lookeNetworkContentColumn = "lookeNetworkContent";
    private static final String networkControllerColumn = "networkController";
    private static final String lookPlaceColumn = "lookPlace";
    private static final String lookFlowColumn = "lookFlow";
    private static final String electricFenceColumn = "electricFence";

    /**
     * Keeps the handle in the inherited database field, acquires a reference, and creates the
     * table from defineColumns only when getTableName() finds none yet. Failures are printed and
     * swallowed, and closeDatabase runs in finally on every path.
     */
    @Override
    public void ensureTable() {
        try {
            database = DatabaseHelper.obtain(DbConfig.DEFAULT);
            database.acquireReference();
            if (!database.tableExists(getTableName())) {
                ArrayList<Column> columns = new ArrayList<>();
                defineColumns(columns);
                database.createTable(getTableName(), columns);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
    }

    private void createTableIfMissing() {
        if (!database.tableExists(getTableName())) {
            ArrayList<Column> columns = new ArrayList<>();
            defineColumns(columns);
            database.createTable(getTableName(), columns);
        }
    }

    private static DbConfig defaultConfig() {
        return DbConfig.DEFAULT;
    }

    /**
     * The suffix is read on each call, so after the user id changes the same DAO addresses another
     * table.
     */
    @Override
    public String getTableName() {
        // one table per account
        return "connect_setting_permission"
                + ((ServiceLocator) ServiceRegistry.find("HeartConnect")).getPreferences().getUserId();
    }

    @Override
    public void defineColumns(List aColumns) {
        // TEXT PRIMARY KEY allows at most one row per phone pair.
        aColumns.add(new Column(keyColumn, "TEXT PRIMARY KEY"));
        aColumns.add(new Column(swindleWarnColumn, "INTEGER"));
        aColumns.add(new Column(lookeNetworkContentColumn, "INTEGER"));
        aColumns.add(new Column(networkControllerColumn, "INTEGER"));
        aColumns.add(new Column(lookPlaceColumn, "INTEGER"));
        aColumns.add(new Column(lookFlowColumn, "INTEGER"));
        aColumns.add(new Column(electricFenceColumn, "INTEGER"));
    }

    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.DEFAULT;
    }

    @Override
    public void writeInsertValues(ContentValues values, Object o) {
        putEntity(values, (ConnectSettingEntity) o);
    }

    @Override
    public void writeFilterValues(ContentValues values, Object o) {
        // Rows are matched on the key column only, whatever their flag values.
        putKey(values, (ConnectSettingEntity) o);
    }

    @Override
    public Object fromCursor(Cursor c) {
        return readEntity(c);
    }

    /**
     * Example: phone "138" with followPhone "139" gives key "138#139"; a null phone becomes "null"
     * through string concatenation.
     */
    private static void putEntity(ContentValues aValues, ConnectSettingEntity aEntity) {
        aValues.put(keyColumn, aEntity.getPhone() + "#" + aEntity.getFollowPhone());
        aValues.put(swindleWarnColumn, aEntity.isSwindleWarn() ? 1 : 0);
        aValues.put(lookeNetworkContentColumn, aEntity.isLookeNetworkContent() ? 1 : 0);
        aValues.put(networkControllerColumn, aEntity.isNetworkController() ? 1 : 0);
        aValues.put(lookPlaceColumn, aEntity.isLookPlace() ? 1 : 0);
        aValues.put(lookFlowColumn, aEntity.isLookFlow() ? 1 : 0);
        aValues.put(electricFenceColumn, aEntity.isElectricFence() ? 1 : 0);
    }

    private static void putKey(ContentValues aValues, ConnectSettingEntity aEntity) {
        aValues.put(keyColumn, aEntity.getPhone() + "#" + aEntity.getFollowPhone());
    }

    /**
     * Splits the key back into two numbers: "138#139" yields "138" and "139". An empty key, a key
     * with extra '#' such as "1#2#3", or one with an empty tail such as "138#" (split drops
     * trailing empty strings) returns null.
     */
    private static ConnectSettingEntity readEntity(final Cursor aCursor) {
        ConnectSettingEntity result = new ConnectSettingEntity();
        String key = aCursor.getString(aCursor.getColumnIndex(keyColumn));
        if (TextUtils.isEmpty(key) || key.split("#").length != 2) {
            return null;
        }
        result.setPhone(key.split("#")[0]);
        result.setFollowPhone(key.split("#")[1]);
        // Any stored value other than 1 reads as false.
        result.setSwindleWarn(aCursor.getInt(aCursor.getColumnIndex(swindleWarnColumn)) == 1);
        result.setLookeNetworkContent(aCursor.getInt(aCursor.getColumnIndex(lookeNetworkContentColumn)) == 1);
        result.setElectricFence(aCursor.getInt(aCursor.getColumnIndex(electricFenceColumn)) == 1);
        result.setLookFlow(aCursor.getInt(aCursor.getColumnIndex(lookFlowColumn)) == 1);
        result.setLookPlace(aCursor.getInt(aCursor.getColumnIndex(lookPlaceColumn)) == 1);
        result.setNetworkController(aCursor.getInt(aCursor.getColumnIndex(networkControllerColumn)) == 1);
        return result;
    }

    /**
     * Looks up the pair's row, passing the same joined key as a bound parameter. Returns null when
     * nothing matches, the stored key fails to parse, or an exception occurs; the reference
     * acquired here is released in finally.
     */
    public ConnectSettingEntity findEntity(final String aPhone, final String aFollowPhone) {
        Database2 db = DatabaseHelper.obtain(getConfig());
        db.acquireReference();
        ConnectSettingEntity result = null;
        try {
            ensureTable();
            Cursor cursor = db.rawQuery(
                    "select * from " + getTableName() + " where " + keyColumn + " = ? ",
                    new String[]{aPhone + "#" + aFollowPhone});
            if (cursor != null) {
                if (cursor.moveToNext()) {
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
}
