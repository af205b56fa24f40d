/*
 * Opens a filtered cursor of phone records and maps its current row to an entity.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;

import java.util.List;

public interface RecordQuery<E> {
    Cursor queryCursor(long filterCondition, List<String> excludeNumbers);

    E mapRow(Cursor cursor);
}
