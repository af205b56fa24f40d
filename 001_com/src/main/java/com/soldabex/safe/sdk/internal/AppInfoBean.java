/*
 * Public-field holder for a file's name, path and hash, with no behavior.
 */
package com.soldabex.safe.sdk.internal;

public final class AppInfoBean {
    public String fileName;
    public String filePath;
    public String fileHash;
}
