package com.solsalix.extlib.smsfilter;

import android.content.Intent;
import android.view.View;

/**
 * Action button of the spam screen: opens the filter settings.
 */
class ButtonClickListener implements View.OnClickListener {
    private final SmsSpamFragment fragment;

    ButtonClickListener(SmsSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), FilterSettingActivity2.class));
    }
}
