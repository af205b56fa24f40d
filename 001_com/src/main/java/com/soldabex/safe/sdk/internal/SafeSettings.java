package com.soldabex.safe.sdk.internal;

/**
 * Settings holder with level, timestamp, active, visible and muted state, plus a name and reset.
 */
public interface SafeSettings {

    void setLevel(int level);

    void setTimestamp(long timestamp);

    void setActive(boolean active);

    boolean isActive();

    void setVisible(boolean visible);

    boolean isVisible();

    void setMuted(boolean muted);

    boolean isMuted();

    int getLevel();

    long getTimestamp();

    void reset();

    String getName();

}
