package com.soldabex.safe.sdk.internal;

/**
 * Access to string keys; matchesPrimaryKey compares for equality.
 */
public interface KeyProvider {
    boolean matchesPrimaryKey(String key);

    String getPrimaryKey();

    String getQuaternaryKey();

    String getQuinaryKey();

    String getSecondaryKey();

    String getSenaryKey();

    String getTertiaryKey();

    /** Whether key is this build's key (the names callers use for matchesPrimaryKey). */
    default boolean isEnabled(String key) {
        return matchesPrimaryKey(key);
    }

    default boolean getModule(String key) {
        return matchesPrimaryKey(key);
    }
}
