/*
 * Opens two named settings stores, tpsafe_set and call_filter_strategy, when constructed and keeps
 * them in private fields.
 */
package com.soldabex.safe.sdk.internal;

public final class FilterPreferences {

    private SettingsStore tpSafeSettings;

    private SettingsStore callFilterPrefs;

    public FilterPreferences() {
        tpSafeSettings = SettingsStore.getInstance("tpsafe_set");
        callFilterPrefs = SettingsStore.getInstance("call_filter_strategy");
    }
}
