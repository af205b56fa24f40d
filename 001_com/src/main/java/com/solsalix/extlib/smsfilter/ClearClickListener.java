package com.solsalix.extlib.smsfilter;

import android.view.View;

/**
 * Footer button of the intercepted messages: asks to clear them all.
 */
class ClearClickListener implements View.OnClickListener {
    private final SmsInterceptFragment fragment;

    ClearClickListener(SmsInterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showClearDialog();
    }
}
