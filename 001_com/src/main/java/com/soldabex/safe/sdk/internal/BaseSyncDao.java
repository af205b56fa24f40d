package com.soldabex.safe.sdk.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mirrors a system content provider into a local table. It merge-compares two cursors, both sorted
 * ascending by the provider row id. Subclasses must keep that sort order and follow the
 * compareCursors result contract.
 */
public abstract class BaseSyncDao<T> extends BaseDao<T> implements RecordQuery<T>, ContentSource {
    private static final String TAG = "PDBaseDao";
    /**
     * Read outside the lock in sync(), so a call made while a sync is running returns at once
     * instead of queueing.
     */
    private boolean syncing = false;

    /**
     * Only the local row's _id is kept, because deletes match on _id alone.
     */
    private static ContentValues copyFromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
        return values;
    }

    private ContentValues buildValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        this.readValues(values, cursor);
        return values;
    }

    @Override
    public final void sync() {
        // Skips the sync if one is already in progress. A second caller that passes the check
        // before the flag is set still blocks on the synchronized method and then runs a full
        // sync.
        if (!this.syncing) {
            this.mergeFromProvider();
        }
    }

    /**
     * Local (left) and provider (right) cursors are walked together, like a sorted merge. Example:
     * local ids 1,3 against provider ids 1,2 with row 1 unchanged. Row 1 is skipped, then 3>2
     * inserts 2, then the provider side ends and 3 is deleted.
     */
    private synchronized void mergeFromProvider() {
        this.syncing = true;
        List<ContentValues> toInsert = new ArrayList();
        List<ContentValues> toDelete = new ArrayList();
        boolean acquired = false;
        boolean inTransaction = false;

        try {
            this.ensureTable();
            this.database.open();
            this.lock.acquire();
            acquired = true;
            Cursor leftCursor = this.getCursor();
            Cursor rightCursor = this.getChangedCursor();
            if (leftCursor != null && rightCursor != null) {
                boolean leftEnd = !leftCursor.moveToFirst();
                boolean rightEnd = !rightCursor.moveToFirst();

                while (!leftEnd && !rightEnd) {
                    // Cases 0 and 1 advance only one cursor, using continue. Cases 2 and unchanged
                    // fall through and advance both.
                    int comp = this.compareCursors(leftCursor, rightCursor);
                    // 0: row only in the local table, 1: row only in the provider,
                    // 2: row changed; any other result means the row is unchanged
                    switch (comp) {
                        case 0:
                            toDelete.add(copyFromCursor(leftCursor));
                            leftEnd = !leftCursor.moveToNext();
                            continue;
                        case 1:
                            toInsert.add(this.buildValues(rightCursor));
                            rightEnd = !rightCursor.moveToNext();
                            continue;
                        case 2:
                            toDelete.add(copyFromCursor(leftCursor));
                            toInsert.add(this.buildValues(rightCursor));
                            break;
                        default:
                            break;
                    }
                    leftEnd = !leftCursor.moveToNext();
                    rightEnd = !rightCursor.moveToNext();
                }

                // The unfinished cursor already sits on an unprocessed row, so that row is added
                // before moveToNext.
                if (leftEnd && !rightEnd) {
                    toInsert.add(this.buildValues(rightCursor));

                    while (rightCursor.moveToNext()) {
                        toInsert.add(this.buildValues(rightCursor));
                    }
                } else if (!leftEnd && rightEnd) {
                    toDelete.add(copyFromCursor(leftCursor));

                    while (leftCursor.moveToNext()) {
                        toDelete.add(copyFromCursor(leftCursor));
                    }
                }

                leftCursor.close();
                rightCursor.close();
            }

            // Deletes run before inserts, so a changed row (case 2) loses its old copy before the
            // new copy is written. Both happen in one transaction.
            this.database.beginTransaction();
            inTransaction = true;
            Iterator<ContentValues> iterator = toDelete.iterator();

            while (iterator.hasNext()) {
                ContentValues v = iterator.next();
                this.database.deleteRows(this.getTableName(), "_id", new String[]{v.getAsString("_id")});
            }

            iterator = toInsert.iterator();

            while (iterator.hasNext()) {
                ContentValues v = iterator.next();
                this.database.insert(this.getTableName(), v);
            }

            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inTransaction) {
                this.database.endTransactionSafely();
            }
            this.closeDatabase(this.database);
            if (acquired) {
                this.lock.release();
            }
        }

        // Recorded even after a failed sync, so a failure does not change the reported last sync
        // time.
        long lastModified = System.currentTimeMillis();
        this.setLatestSyncTime(lastModified);
        this.syncing = false;
    }

    @Override
    public final long getRowCount() {
        ContentResolver cr = SdkEnvironment.getContext().getContentResolver();
        Cursor c = cr.query(this.getUri(), new String[]{"_id"}, (String) null, (String[]) null, (String) null);
        long count = -1L;
        if (c != null) {
            try {
                count = (long) c.getCount();
            } finally {
                if (c != null) {
                    c.close();
                }

            }
        } else if (c != null) {
            c.close();
        }

        return count;
    }

    @Override
    public final T mapRow(Cursor cursor) {
        // A null cursor gives null instead of an exception.
        return cursor == null ? null : fromCursor(cursor);
    }
}
