package com.soldabex.safe.sdk.internal;

import android.support.v4.widget.SwipeRefreshLayout;

import com.soldabex.safe.ui.SwipeRefreshLayoutHelper;

/**
 * Pull-to-refresh of the heart-connect list: reloads while logged in, otherwise just stops the
 * spinner.
 */
final class HeartListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final HeartConnectFragment2 layout;

    HeartListRefreshListener(HeartConnectFragment2 layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            SwipeRefreshLayoutHelper.setSwipeRefreshLayout(layout.refreshLayout, true);
            layout.loadData();
        } else {
            SwipeRefreshLayoutHelper.setSwipeRefreshLayout(layout.refreshLayout, false);
        }
    }
}
