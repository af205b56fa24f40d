/*
 * Answers KeyProvider from DefaultSettings: a match test against the stored primary key, plus
 * getters that return each stored key unchanged.
 */
package com.soldabex.safe.sdk.internal;

public final class DefaultKeyProvider implements KeyProvider {
    @Override
    public final boolean matchesPrimaryKey(String key) {
        return key != null && key.equals(DefaultSettings.primaryKey);
    }

    @Override
    public final String getPrimaryKey() {
        return DefaultSettings.primaryKey;
    }

    @Override
    public final String getSecondaryKey() {
        return DefaultSettings.secondaryKey;
    }

    @Override
    public final String getTertiaryKey() {
        return DefaultSettings.tertiaryKey;
    }

    @Override
    public final String getQuaternaryKey() {
        return DefaultSettings.quaternaryKey;
    }

    @Override
    public final String getQuinaryKey() {
        return DefaultSettings.quinaryKey;
    }

    @Override
    public final String getSenaryKey() {
        return DefaultSettings.senaryKey;
    }
}
