package com.solsalix.extlib.smsfilter;

import android.preference.Preference;

/**
 * Filter service switch of the settings: stores the new state.
 */
class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    private final FilterSettingActivity2 activity;

    PreferenceChangeListener(FilterSettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SmsFilterPlug.setFilterSmsEnable(activity, (Boolean) newValue);
        return true;
    }
}

