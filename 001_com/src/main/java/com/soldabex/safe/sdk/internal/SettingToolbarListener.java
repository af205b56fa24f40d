package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.presenter.ConnectSettingActivity;
import com.soldabex.safe.ui.ToolBar;

/**
 * Back on the member settings toolbar closes the settings screen.
 */
public final class SettingToolbarListener extends ToolBar.OnToolbarClickListener {
    private final ConnectSettingFragment fragment;
    private final ConnectSettingActivity activity;

    public SettingToolbarListener(ConnectSettingFragment fragment, ConnectSettingActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        activity.finish();
    }
}
