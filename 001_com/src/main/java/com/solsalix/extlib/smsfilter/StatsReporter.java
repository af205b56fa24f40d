package com.solsalix.extlib.smsfilter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts user actions of the filter library (e.g. entering the filter screen) per action name.
 */
class StatsReporter {
    static void report(Context context, String action) {
        SharedPreferences prefs = context.getSharedPreferences("smsfilter_stats", Context.MODE_PRIVATE);
        prefs.edit().putInt(action, prefs.getInt(action, 0) + 1).apply();
    }
}
