package com.solsalix.extlib.smsfilter;

import android.content.Context;

/**
 * Counts visits of the filter pages.
 */
class StatsHelper {
    static void trackPage(Context context) {
        StatsReporter.report(context, "page_intercept");
    }
}
