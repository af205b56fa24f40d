package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

/**
 * Only rows the adapter accepts get a swipe menu, so date header rows cannot be deleted.
 */
final class CallRecordMenuFilter implements SwipeMenuListView.ISwipeMenuFilter {
    private final CallRecordDetailDelegate delegate;
    private final CallRecordAdapter adapter;

    CallRecordMenuFilter(CallRecordDetailDelegate delegate, CallRecordAdapter adapter) {
        this.delegate = delegate;
        this.adapter = adapter;
    }

    @Override
    public boolean accept(int position) {
        return adapter.accept(position);
    }
}
