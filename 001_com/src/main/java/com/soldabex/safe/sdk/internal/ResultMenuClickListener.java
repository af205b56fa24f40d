package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

/**
 * Maps a swipe item of a scan result row to its action code by its title (1 report, 16 ignore,
 * 256 delete, 0 none) and hands it to the delegate's item listener.
 */
final class ResultMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    private final ScanResultViewDelegate2 viewDelegate;
    private final String reportLabel;
    private final String ignoreLabel;
    private final String deleteLabel;

    ResultMenuClickListener(ScanResultViewDelegate2 viewDelegate, String reportLabel,
            String ignoreLabel, String deleteLabel) {
        this.viewDelegate = viewDelegate;
        this.reportLabel = reportLabel;
        this.ignoreLabel = ignoreLabel;
        this.deleteLabel = deleteLabel;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        ProgressItem item = viewDelegate.adapter.getItemAt(position);
        if (item != null) {
            String title = menu.getMenuItem(index).getTitle();
            int action = 0;
            if (reportLabel.equals(title)) {
                action = 1;
            } else if (ignoreLabel.equals(title)) {
                action = 16;
            } else if (deleteLabel.equals(title)) {
                action = 256;
            }
            if (viewDelegate.itemListener != null) {
                viewDelegate.itemListener.onItemAction(item, action);
            }
        }
    }
}
