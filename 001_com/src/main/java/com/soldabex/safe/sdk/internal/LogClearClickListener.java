/*
 * Deletes every row of AvLogTable and shows the log page's empty view. It does not check the
 * tapped view's id.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

final class LogClearClickListener implements View.OnClickListener {
    final LogFragment owner;

    LogClearClickListener(LogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ScanLogPage viewDelegate = (ScanLogPage) owner.mViewDelegate;

        AvLogTable.getInstance().deleteAll();

        viewDelegate.setEmptyViewVisible(true);
    }
}
