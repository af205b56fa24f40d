/*
 * Toolbar handler for the add-contact screen: a left click runs the base behaviour and then
 * finishes the activity, while a right click only runs the base behaviour.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.ui.ToolBar;

public final class ToolbarClickListener extends ToolBar.OnToolbarClickListener {
    private final SubmitHeartConnectView outer;
    private final SubmitHeartConnectActivity activity;

    public ToolbarClickListener(SubmitHeartConnectView view, SubmitHeartConnectActivity submitActivity) {
        this.outer = view;
        this.activity = submitActivity;
    }

    @Override
    public final void onLeftClicked() {
        super.onLeftClicked();
        activity.finish();
    }

    @Override
    public final void onRightClicked() {
        super.onRightClicked();
    }
}
