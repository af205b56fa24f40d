/*
 * Holds one stored crash: its time in milliseconds, the exception message and the report file
 * path. The constructor sets all three fields and then checks that the path is non-null and
 * non-empty.
 */
package com.soldabex.safe.sdk.internal;

public final class CrashRecord {
    long date;
    String detail;
    String filePath;

    public CrashRecord(long date, String detail, String filePath) {
        this.date = date;
        this.detail = detail;
        this.filePath = filePath;
        Preconditions.checkArgument((filePath != null) && (filePath.length() > 0));
    }

    public final long getDate() {
        return this.date;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    @Override
    public final String toString() {
        return "[data:" + this.date + ", detail:" + this.detail + ", filepath:" + this.filePath + "]";
    }
}
