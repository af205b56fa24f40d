/*
 * Click handler for the unsafe-URL warning's confirm button: it opens the scanned result through
 * the activity's browser logic, then closes that dialog.
 */
package com.soldabex.safe.module.tcprotect.urlscan.presenter;

import android.view.View;

final class OpenBrowserAndDismissListener implements View.OnClickListener {
    final ScanResultActivity activity;

    OpenBrowserAndDismissListener(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openInBrowser();
        activity.dialog.dismiss();
    }
}
