package com.solsalix.extlib.smsfilter.widget;

/**
 * Told by an MListView when the user pulls to refresh or asks for the next page.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
