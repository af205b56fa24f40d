/*
 * Describes a syncable phone data source: its provider Uri, its current and changed cursors, its
 * row count, and its modification and sync times.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.net.Uri;

public interface ContentSource {
    void sync();
    long getLastModified();
    void setLatestSyncTime(long time);
    /**
     * 返回数据发生变化的游标
     */
    Cursor getChangedCursor();
    long getRowCount();
    /**
     * 获取指定的游标
     */
    Cursor getCursor();
    Uri getUri();
    int compareCursors(Cursor oldCursor, Cursor newCursor);
}
