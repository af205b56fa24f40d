/*
 * Click handler for the group label that opens the group picker popup on its owning
 * SubmitHeartConnectView.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

public final class GroupClickListener implements View.OnClickListener {
    private final SubmitHeartConnectView outer;

    public GroupClickListener(SubmitHeartConnectView view) {
        this.outer = view;
    }

    @Override
    public final void onClick(View v) {
        outer.showGroupPicker();
    }
}
