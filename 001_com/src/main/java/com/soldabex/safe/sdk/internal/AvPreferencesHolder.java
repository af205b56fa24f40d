/*
 * Holds the single AvPreferences instance, which is created when this class initializes.
 */
package com.soldabex.safe.sdk.internal;

final class AvPreferencesHolder {
    static final AvPreferences instance;

    private AvPreferencesHolder() {
    }

    static {
        instance = new AvPreferences();
    }
}
