/*
 * Public-field holder for one APK's path, name, system flag, md5, size and cache key.
 */
package com.soldabex.safe.sdk.internal;

public final class ApkTaskEntry {
    public String apkPath;
    public String appName;
    public boolean isSystem;
    public String md5;
    public long size;
    public CacheKey fileInfo;
}
