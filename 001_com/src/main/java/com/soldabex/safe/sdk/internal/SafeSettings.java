package com.soldabex.safe.sdk.internal;

/**
 * Call record settings: save mode, last clean check time, the service, contact record and stranger
 * record switches, plus a name and reset.
 */
public interface SafeSettings {

    void setSaveModeValue(int value);

    void setLastCleanCheckTime(long timestamp);

    void setServiceEnabled(boolean enable);

    boolean isServiceEnabled();

    void setRelationEnabled(boolean enable);

    boolean isRelationEnabled();

    void setStrangeEnabled(boolean enable);

    boolean isStrangeEnabled();

    int getSaveModeValue();

    long getLastCleanCheckTime();

    void reset();

    String getName();

}
