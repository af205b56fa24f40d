package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the visits of the telecom-protect log pages (tp_call_filter, tp_sms_sifter,
 * tp_surf_guard) and remembers when each was last viewed, in the "protect_stats" preferences.
 */
public final class ProtectStatsManager {

    private static final ProtectStatsManager INSTANCE = new ProtectStatsManager();

    private ProtectStatsManager() {
    }

    public static ProtectStatsManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return SdkEnvironment.getContext().getSharedPreferences("protect_stats", Context.MODE_PRIVATE);
    }

    /** One more visit of the page key. */
    public void record(String key) {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt(key + "_count", prefs.getInt(key + "_count", 0) + 1).apply();
    }

    /** The page key was seen now. */
    public void markViewed(String key) {
        prefs().edit().putLong(key + "_viewed", System.currentTimeMillis()).apply();
    }

}
