package com.soldabex.safe.sdk.internal;

/**
 * Names of the family-guard events that the protect history screen posts to its own pages.
 */
public final class EventKeys {
    /** A member's entity was changed on the history screen; the permission page refetches it. */
    public static final String HEART_ENTITY_UPDATE = "heart_entity_update";
    /** The history screen changed a protect log; its list reloads. */
    public static final String PROTECT_LOG_UPDATED = "protect_log_updated";
    /** The remark of a member was changed (args: the remark). */
    public static final String REMARK_CHANGED = "remark_changed";

    private EventKeys() {
    }
}
