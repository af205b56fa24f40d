package com.soldabex.safe.sdk.internal;

/**
 * scanInfo is transient, so Java serialization leaves it out.
 */
public final class ProgressItem extends VirusAppEntity {
    public transient CacheKey scanInfo;
    /** whether a header row can be expanded */
    public transient boolean expandable;
    /** whether a header row is checked */
    public transient boolean checked;
}
