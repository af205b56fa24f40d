package com.soldabex.safe.sdk.internal;

/**
 * Receives the action chosen from a scan result's swipe menu.
 */
public interface OnResultItemActionListener {
    /**
     * Called when a swipe menu entry is chosen.
     *
     * @param item   the list item
     * @param action 1 report, 16 ignore, 256 delete, 0 otherwise
     */
    void onItemAction(ProgressItem item, int action);
}
