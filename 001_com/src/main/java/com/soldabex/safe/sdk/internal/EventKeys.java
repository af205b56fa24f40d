package com.soldabex.safe.sdk.internal;

/**
 * Names of the family-guard events that the protect history screen posts to its own pages.
 */
public final class EventKeys {
    /** A member's entity was changed on the history screen; the permission page refetches it. */
    public static final String HEART_ENTITY_UPDATE = "heart_entity_update";
    /**
     * A member's location was logged (args: the member's entity): the event that the location
     * push and the sample addresses post, so the history list reloads and its pending request ends.
     */
    public static final String PROTECT_LOG_UPDATED = EventNames.HEART_ADDRESS;
    /** The remark of a member was changed (args: the remark). */
    public static final String REMARK_CHANGED = "remark_changed";

    private EventKeys() {
    }
}
