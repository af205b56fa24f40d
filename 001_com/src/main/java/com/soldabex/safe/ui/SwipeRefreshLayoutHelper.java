package com.soldabex.safe.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Shows or hides a refresh spinner. The state is set at once and again after the next layout
 * pass, since a spinner set before the layout is measured would not show.
 */
public final class SwipeRefreshLayoutHelper {
    private SwipeRefreshLayoutHelper() {
    }

    public static void setSwipeRefreshLayout(final SwipeRefreshLayout layout, final boolean refreshing) {
        if (layout == null) {
            return;
        }
        layout.setRefreshing(refreshing);
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(refreshing);
            }
        });
    }
}
