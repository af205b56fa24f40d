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
}
