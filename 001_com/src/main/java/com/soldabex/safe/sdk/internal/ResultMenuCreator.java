package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.ColorDrawable;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;

/**
 * Swipe items of a scan result row: none for the whitelist; report, ignore and delete for
 * suspects; ignore and delete for other categories.
 */
final class ResultMenuCreator implements SwipeMenuCreator {
    private final ScanResultViewDelegate2 viewDelegate;
    private final String category;
    private final String reportLabel;
    private final String ignoreLabel;
    private final String deleteLabel;

    ResultMenuCreator(ScanResultViewDelegate2 viewDelegate, String category, String reportLabel,
            String ignoreLabel, String deleteLabel) {
        this.viewDelegate = viewDelegate;
        this.category = category;
        this.reportLabel = reportLabel;
        this.ignoreLabel = ignoreLabel;
        this.deleteLabel = deleteLabel;
    }

    @Override
    public void create(SwipeMenu menu) {
        if (!"whitelist".equals(category)) {
            if ("suspects".equals(category)) {
                SwipeMenuItem item = new SwipeMenuItem(viewDelegate.getContext());
                item.setBackground(new ColorDrawable(0xee4fb854));
                item.setTitle(reportLabel);
                menu.addMenuItem(item);
            }
            SwipeMenuItem item = new SwipeMenuItem(viewDelegate.getContext());
            item.setBackground(new ColorDrawable(0xeeef9a3e));
            item.setTitle(ignoreLabel);
            menu.addMenuItem(item);

            item = new SwipeMenuItem(viewDelegate.getContext());
            item.setBackground(new ColorDrawable(0xeef04246));
            item.setTitle(deleteLabel);
            menu.addMenuItem(item);
        }
    }
}
