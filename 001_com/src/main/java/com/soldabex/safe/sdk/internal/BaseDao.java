package com.soldabex.safe.sdk.internal;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Template-method base for SQLite-backed data-access objects.
 *
 * Subclasses define the table schema, column field mapping (CRUD helpers),
 * and change definitions via abstract / overridable methods.
 * The base class handles the boilerplate open / close and transaction lifecycle.
 */
public abstract class BaseDao<E> {

    // Default sort constants kept for convenience
    public static final String DESC = " desc";
    public static final String ASC = " asc";

    /**
     * Return the database configuration for this DAO.
     */
    protected abstract DatabaseConfig getConfig();

    /**
     * Return the table name.
     */
    protected abstract String getTableName();

    /**
     * Build an entity instance from the current cursor row.
     */
    protected abstract E fromCursor(Cursor cursor);

    protected Database2 database;
    /**
     * One permit. Batch methods hold it across their loop, single-row methods do not take it, and
     * acquireLock/releaseLock expose the same permit.
     */
    protected Semaphore lock = new Semaphore(1);

    /**
     * Populate the column definitions for this table.
     * @param columns list to append column descriptors into
     */
    protected abstract void defineColumns(List<Column> columns);

    /**
     * Serialize entity fields into an insert ContentValues bag.
     */
    protected abstract void writeInsertValues(ContentValues cv, E entity);

    /**
     * Serialize the entity fields used to match rows for deletion.
     */
    protected abstract void writeFilterValues(ContentValues cv, E entity);

    /**
     * Serialize entity fields into an update ContentValues bag.
     */
    protected void writeUpdateValues(ContentValues cv, E entity) {
        // Default no-op
    }


    private boolean initialized;

    /**
     * Not synchronized. The flag is set only after table creation succeeds, so a failure retries
     * on the next call. Each call reassigns database from DatabaseHelper.obtain.
     */
    public void ensureTable() {
        if (initialized) return;
        try {
            database = DatabaseHelper.obtain(getConfig());
            database.acquireReference();
            createTableIfMissing();
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Balances the acquireReference above. In SqliteDatabase that is a reference count,
            // and the handle closes when it reaches zero.
            closeDatabase(database);
        }
    }

    public static void closeDatabase(Database2 database) {
        if (null != database){
            database.releaseReference();
        }
    }

    /**
     * Create the table if it does not already exist.
     */
    private void createTableIfMissing() {
        if (!database.tableExists(getTableName())) {
            List<Column> cols = new ArrayList<>();
            defineColumns(cols);
            database.createTable(getTableName(), cols);
        }
    }

    /**
     * Incremental schema migration hook.
     */
    public void addColumns(List<Column> columns, int oldVersion, int newVersion) {
        // Override in subclass to add columns during upgrades
    }

    /**
     * Run schema upgrades between the two versions.
     */
    public final void upgradeColumns(Database2 db, int oldVersion, int newVersion) {
        // Upgrades run only on an existing table. With no added columns, nothing is executed.
        if (!db.tableExists(getTableName())) {
            return;
        }
        List<Column> cols = new ArrayList<>();
        addColumns(cols, oldVersion, newVersion);
        if (!cols.isEmpty()) {
            String sql = "ALTER TABLE %s ADD COLUMN %s %s";
            for (Column col : cols) {
                // execSql returns false on failure. A failed ALTER is
                // logged and the loop continues.
                db.execSql(String.format(sql, getTableName(), col.name, col.type));
            }
        }
    }


    /**
     * Insert a single row.
     */
    public final boolean insert(E entity) {
        try {
            ensureTable();
            // ensureTable already opened and released one reference. This opens one for the
            // operation, and the finally block releases it.
            database.acquireReference();
            ContentValues cv = new ContentValues();
            // Writes the insert values and returns the result of a plain insert.
            writeInsertValues(cv, entity);
            return database.insert(getTableName(), cv);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * Insert or replace a single row.
     */
    public final boolean replace(E entity) {
        try {
            ensureTable();
            database.acquireReference();
            ContentValues cv = new ContentValues();
            writeInsertValues(cv, entity);
            return database.replace(getTableName(), cv);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase(database);
        }
    }

    public void readValues(ContentValues cv, Cursor cursor) {
        // Override in subclass: fill values from the current cursor row
    }

    /**
     * Copy all rows from the given cursor into the table; returns the number of rows copied.
     */
    private int copyFromCursor(Cursor cursor) {
        int count = 0;
        // The cursor must already be on its first row, because the loop reads before it moves.
        if (null == cursor || cursor.getCount() == 0) return count;
        try {
            ensureTable();
            database.acquireReference();
            lock.acquire();
            // The transaction is committed by setTransactionSuccessful and endTransactionSafely
            // below.
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            do {
                readValues(cv, cursor);
                database.insert(getTableName(), cv);
                count++;
            } while (cursor.moveToNext());
            database.setTransactionSuccessful();
            database.endTransactionSafely();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.release();
            closeDatabase(database);
        }
        return count;
    }

    /**
     * Update rows matching the given WHERE clause.
     */
    public final boolean update(E entity, String where, String[] args) {
        try {
            ensureTable();
            database.acquireReference();
            ContentValues cv = new ContentValues();
            writeUpdateValues(cv, entity);
            // where is a single column name with " = ? " appended. Returns true whenever SQLite
            // reports no error, even if zero rows matched.
            return database.update(getTableName(), cv, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return false;
    }

    /**
     * Delete rows matching the given WHERE clause (one column name, " = ? " appended).
     */
    public final boolean deleteRows(E entity, String where, String[] args) {
        try {
            ensureTable();
            database.acquireReference();
            return database.deleteRows(getTableName(), where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return false;
    }

    public Cursor queryCursor(Database2 database, String... params) {
        return null; // Override in subclass to supply the query cursor
    }

    /**
     * Query and return the first matching entity.
     */
    public final E findFirst(String... params) {
        try {
            ensureTable();
            database.acquireReference();
            Cursor cursor = queryCursor(database, params);
            if (cursor == null) {
                return null;
            }
            // The cursor is closed here on both the found and the empty path.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                E entity = fromCursor(cursor);
                cursor.close();
                return entity;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return null;
    }

    /**
     * Query and return all matching entities as a list.
     */
    protected final List<E> queryList(String... params) {
        try {
            ensureTable();
            database.acquireReference();
            Cursor cursor = queryCursor(database, params);
            // Null means either no query was supplied or no rows matched. An empty list is never
            // returned.
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                List<E> results = new ArrayList<>();
                cursor.moveToFirst();
                results.add(fromCursor(cursor));
                while (!cursor.isLast()) {
                    cursor.moveToNext();
                    results.add(fromCursor(cursor));
                }
                cursor.close();
                return results;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return null;
    }

    /**
     * Delete the rows matching the entity's values.
     */
    public final void delete(E entity) {
        try {
            ensureTable();
            database.acquireReference();
            ContentValues cv = new ContentValues();
            writeFilterValues(cv, entity);
            // Deletes rows whose columns equal every value from writeFilterValues, joined with AND.
            database.deleteMatching(getTableName(), cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
    }

    public final void deleteAll(List<E> list) {
        boolean acquired = false;
        boolean inTransaction = false;
        try {
            ensureTable();
            database.acquireReference();
            lock.acquire();
            acquired = true;

            database.beginTransaction();
            inTransaction = true;
            for (E entity : list) {
                ContentValues cv = new ContentValues();
                writeFilterValues(cv, entity);
                database.deleteMatching(getTableName(), cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inTransaction) {
                database.endTransactionSafely();
            }
            closeDatabase(database);
            if (acquired) {
                lock.release();
            }
        }
    }

    /**
     * Delete all rows of the table.
     */
    public final void deleteAll() {
        try {
            ensureTable();
            database.acquireReference();
            database.deleteAll(getTableName());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * Batch insert/replace multiple rows.
     */
    public final void addAll(List<E> list) {
        if (list == null || list.isEmpty()) return;
        boolean acquired = false;
        try {
            ensureTable();
            database.acquireReference();
            lock.acquire();
            acquired = true;
            database.beginTransaction();
            for (E entity : list) {
                // Each replace opens and releases its own reference inside the outer transaction,
                // so all rows commit together.
                replace(entity);
            }
            database.setTransactionSuccessful();
            database.endTransactionSafely();
        } catch (InterruptedException e) {
            // lock interruption
        } finally {
            closeDatabase(database);
            if (acquired) {
                lock.release();
            }
        }
    }

    /**
     * Paginated query with ascending order.
     */
    private List<E> queryPage(int limit, int offset) {
        return queryPageFiltered(null, null, ASC, limit, offset);
    }

    /**
     * Paginated query with custom order.
     */
    private List<E> queryPageOrdered(String order, int limit, int offset) {
        return queryPageFiltered(null, null, order, limit, offset);
    }

    /**
     * Full-featured paginated query.
     */
    private List<E> queryPageFiltered(String where, String[] args, String order, int limit, int offset) {
        List<E> result = new ArrayList<>();
        try {
            ensureTable();
            database.acquireReference();
            // where is placed right after the table name as raw SQL, so it must carry its own
            // WHERE keyword. order is appended to "_id".
            Cursor cursor = database.query(getTableName(), where, args, "_id " + order, limit, offset);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(fromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return result;
    }

    /**
     * Row count.
     */
    private long count() {
        long count = 0;
        try {
            ensureTable();
            database.acquireReference();
            // Returns 0 on any failure, the same as for an empty table.
            count = database.count(getTableName());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return count;
    }

    /**
     * Query all with ascending order.
     */
    public final List<E> getAll() {
        return findAllOrdered(ASC);
    }

    /**
     * Query all with custom order.
     */
    public final List<E> findAllOrdered(String order) {
        List<E> result = new ArrayList<>();
        try {
            ensureTable();
            database.acquireReference();
            Cursor cursor = database.queryAllOrdered(getTableName(), "_id " + order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(fromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return result;
    }

    /**
     * Acquire the DAO lock (for external synchronization).
     */
    public final void acquireLock() throws InterruptedException {
        lock.acquire();
    }

    /**
     * Release the DAO lock.
     */
    public final void releaseLock() {
        lock.release();
    }
}
