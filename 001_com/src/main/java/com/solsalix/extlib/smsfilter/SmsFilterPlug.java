package com.solsalix.extlib.smsfilter;

import android.content.Context;

import com.solsalix.extlib.smsfilter.data.FilterConfig;

/**
 * The app's switch for SMS filtering: turning it on starts the live filter.
 */
public class SmsFilterPlug {

    public static boolean isFilterSmsEnable(Context context) {
        return FilterConfig.getInstance(context).isFilterServiceEnabled();
    }

    public static void setFilterSmsEnable(Context context, boolean enable) {
        FilterConfig.getInstance(context).setFilterServiceEnabled(enable);
        if (enable) {
            FilterManager.getInstance(context);
        }
    }
}
