package com.soldabex.safe.sdk.internal;

/**
 * scanInfo is transient, so Java serialization leaves it out.
 */
public final class ProgressItem extends VirusAppEntity {
    public transient CacheKey scanInfo;
}
