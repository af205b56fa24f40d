package com.soldabex.safe.sdk.internal;

import android.widget.AbsListView;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

/**
 * Keeps the date header above the call record list on the date of the top visible row.
 */
final class CallRecordScrollListener implements AbsListView.OnScrollListener {
    private final CallRecordDetailDelegate delegate;

    CallRecordScrollListener(CallRecordDetailDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        CallRecordEntity bean = (CallRecordEntity) delegate.listView.getAdapter().getItem(firstVisibleItem);
        if (bean != null) {
            // A row with date 0 is a header and shows its display name.
            delegate.dateTips.setText(bean.getDate() == 0 ? bean.getDisplayName() : DateFormatUtil.formatDay(bean.getDate()));
        }
    }
}
