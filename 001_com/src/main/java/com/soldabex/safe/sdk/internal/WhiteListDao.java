/*
 * Keeps whitelisted phone numbers in the table sys_white_list of the DbConfig.TC_PROTECT database,
 * overriding BaseDao's hooks for the table name, the database, the columns and the mapping between
 * rows and WhiteListEntity. reloadFromAssets fills the table: it reads one number per line from a
 * bundled asset, normalizes each and passes the batch to addAll. matchesNumber answers lookups
 * with a count(*) query in exact, prefix or suffix mode. The single instance comes from
 * WhiteListDaoHolder.
 */
package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.soldabex.safe.config.DbConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class WhiteListDao extends BaseDao {
    private final static String TABLE_NAME = "sys_white_list";

    /**
     * Public so that queries and row mapping share one column name. It is declared as TEXT in
     * defineColumns.
     */
    public final static String COLUMN_NUMBER = "number";
    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected DatabaseConfig getConfig() {
        return DbConfig.TC_PROTECT;
    }

    @Override
    protected void defineColumns(List out) {
        out.add(new Column(COLUMN_NUMBER, "TEXT"));
    }

    @Override
    protected Object fromCursor(Cursor c) {
        // The cursor must carry both _id and number, because getColumnIndex returns -1 for an
        // absent column.
        WhiteListEntity entity = new WhiteListEntity();
        entity.id = c.getInt(c.getColumnIndex("_id"));
        entity.number = c.getString(c.getColumnIndex(WhiteListDao.COLUMN_NUMBER));
        return entity;
    }

    @Override
    protected void writeInsertValues(ContentValues out, Object newEntity) {
        // The inserted object must be a WhiteListEntity, or the cast throws ClassCastException.
        WhiteListDao.fillValues(out, (WhiteListEntity) newEntity);
    }

    @Override
    protected void writeFilterValues(ContentValues out, Object item) {

    }

    private static void fillValues(ContentValues out, WhiteListEntity value) {
        out.put(COLUMN_NUMBER, value.number);
    }

    private WhiteListDao() {
    }

    public static final class WhiteListDaoHolder {
        /**
         * Created once, when the JVM first initializes the holder class.
         */
        private static WhiteListDao INSTANCE = new WhiteListDao();

        private WhiteListDaoHolder() {
        }

        public static WhiteListDao getInstance() {
            return INSTANCE;
        }
    }

    /**
     * getInstance
     * @return WhiteListDao
     */
    public static WhiteListDao getInstance() {
        return WhiteListDaoHolder.getInstance();
    }

    private static void createTableIfMissing() {

    }

    /**
     * cursor转对象
     * @param c cursor
     * @return WhiteListEntity
     */
    private static WhiteListEntity cursorToEntity(final Cursor c) {
        WhiteListEntity entity = new WhiteListEntity();
        entity.id = c.getInt(c.getColumnIndex("_id"));
        entity.number = c.getString(c.getColumnIndex(WhiteListDao.COLUMN_NUMBER));
        return entity;
    }

    /**
     * match
     * @param number number
     * @param edge 0 完全相等, 1 前缀匹配, 2 后缀匹配
     */
    public boolean matchesNumber(String number, int edge) {
        // The table must exist before the raw query runs, because the database is used directly
        // here.
        ensureTable();
        // This runs as a raw query against the base class's database, so the code opens the
        // database itself and closes it below.
        Database2 database = this.database;
        database.open();
        Cursor c = null;
        // Each mode passes number to LIKE as a parameter. For example, with number "138", mode 1
        // uses the pattern "138%" and matches "13800001111", while mode 2 uses "%138".
        switch (edge) {
            case 0 :
                // 完全相等
                c = database.rawQuery("select count(*) from " + TABLE_NAME
                        + " where " + WhiteListDao.COLUMN_NUMBER + " like ?",
                    new String[]{number});
                break;
            case 1 :
                // 前缀匹配
                c = database.rawQuery("select count(*) from " + TABLE_NAME
                        + " where " + WhiteListDao.COLUMN_NUMBER + " like ?",
                    new String[]{number + "%"});
                break;
            case 2 :
                // 后缀匹配
                c = database.rawQuery("select count(*) from " + TABLE_NAME
                        + " where " + WhiteListDao.COLUMN_NUMBER + " like ?",
                    new String[]{"%" + number});
                break;
            // Any other edge leaves c null, so the result is false, but the database is still
            // opened and closed.
            default:
                break;
        }

        boolean found = false;
        if (c != null) {
            // count(*) always yields exactly one row, so column 0 holds the match count.
            c.moveToFirst();
            found = c.getInt(0) > 0;
            c.close();
        }
        // The cursor is closed before the database is released.
        closeDatabase(database);
        return found;
    }

    /**
     * 加载并导入assets目录下的白名单
     */
    public void reloadFromAssets() {
        // The asset load runs inside the AsyncLoader's execute, queued on
        // TaskExecutor.getDefault(), so the method returns before any rows are added.
        TaskExecutor.getDefault().execute(new AsyncLoader() {
            @Override
            protected final Object execute() {
                AssetManager assetManager = SdkEnvironment.getContext().getAssets();
                List<WhiteListEntity> entries = new ArrayList<WhiteListEntity>();

                BufferedReader reader = null;
                InputStreamReader isr = null;
                InputStream is = null;

                try {
                    is = assetManager.open("phonedata/w1.sec");

                    isr = new InputStreamReader(is);

                    reader = new BufferedReader(isr);


                    String line;
                    // Every line becomes an entry, including blank ones, and this method does not
                    // de-duplicate them.
                    while ((line = reader.readLine()) != null) {
                        WhiteListEntity item = new WhiteListEntity();
                        item.number = PhoneNumberHelper.normalizePhoneNumber(line);
                        entries.add(item);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The streams are closed outermost first; closing the BufferedReader also
                    // closes the readers and stream it wraps.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (isr != null) {
                            isr.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This runs even after an IOException, with whatever entries were read before it.
                // If the asset could not be opened, an empty list is passed.
                WhiteListDao.getInstance().addAll(entries);
                return null;
            }
        });
    }
}
