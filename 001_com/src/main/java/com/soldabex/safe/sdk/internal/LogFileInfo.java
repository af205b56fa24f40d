package com.soldabex.safe.sdk.internal;

/**
 * A file the server describes for a protect log (HeartResponseParser.parseFileInfo): its address,
 * its size and whether it is encrypted.
 */
public final class LogFileInfo {
    public String url;
    public long size;
    public boolean encrypted;
}
