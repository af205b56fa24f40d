package com.solsalix.extlib.smsfilter;

import android.view.View;

/**
 * Title of the spam screen: goes back.
 */
class TitleClickListener implements View.OnClickListener {
    private final SmsSpamFragment fragment;

    TitleClickListener(SmsSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
