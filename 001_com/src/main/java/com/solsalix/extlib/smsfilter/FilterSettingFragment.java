package com.solsalix.extlib.smsfilter;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.solsalix.extlib.filtersms.R;

/**
 * The filter settings as a fragment.
 */
public class FilterSettingFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.comon_preferences);
    }
}
