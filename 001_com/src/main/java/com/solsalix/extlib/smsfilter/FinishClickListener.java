package com.solsalix.extlib.smsfilter;

import android.view.View;

/**
 * Title of the settings screen: goes back.
 */
class FinishClickListener implements View.OnClickListener {
    private final FilterSettingActivity2 activity;

    FinishClickListener(FilterSettingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

