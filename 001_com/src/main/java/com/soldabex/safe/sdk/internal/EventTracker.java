package com.soldabex.safe.sdk.internal;

/**
 * Records user actions (numbered event codes) and the screen the user is on, through the
 * registered UserPerception service; nothing is recorded while none is registered.
 */
public final class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static UserPerception getPerception() {
        return UserPerceptionProvider.getPerception();
    }

    public static void setLevel(int code) {
        UserPerceptionProvider.setLevel(code);
    }

    public static void track(int code) {
        UserPerceptionProvider.setLevel(code);
    }

    public final void trackEvent(int code) {
        UserPerceptionProvider.setLevel(code);
    }

    public static void setUserId(String userId) {
        UserPerceptionProvider.setUserId(userId);
    }
}
