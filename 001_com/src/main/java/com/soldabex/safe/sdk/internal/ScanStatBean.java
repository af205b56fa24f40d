/*
 * Public-field holder for one scanned file's package, modification time, size, md5 and path.
 */
package com.soldabex.safe.sdk.internal;

public final class ScanStatBean {
    public String packageName;
    public long modifiedTime;
    public long size;
    public String md5;
    public String path;
}
