package com.soldabex.safe.sdk.internal;

/**
 * A file the server describes for a protect log (HeartResponseParser.parseFileInfo): its address
 * (label), its size (timeMillis) and whether it is encrypted (enabled).
 */
public final class ProtectSetting {
    public String label;
    public long timeMillis;
    public boolean enabled;
}
