/*
 * Click handler that closes the activity's shared dialog; the activity attaches it as the
 * unsafe-URL warning's cancel button.
 */
package com.soldabex.safe.module.tcprotect.urlscan.presenter;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ScanResultActivity activity;

    DismissClickListener(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
    }
}
