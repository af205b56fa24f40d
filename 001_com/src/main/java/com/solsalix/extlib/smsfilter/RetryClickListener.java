package com.solsalix.extlib.smsfilter;

import android.view.View;

/**
 * Title of the report records: asks again for the page that is due, unless a request runs.
 */
class RetryClickListener implements View.OnClickListener {
    private final ReportRecordFragment fragment;

    RetryClickListener(ReportRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLoadMore();
    }
}
