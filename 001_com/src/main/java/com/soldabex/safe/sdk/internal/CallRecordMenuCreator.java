package com.soldabex.safe.sdk.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;

/**
 * Swipe menu of a call record row: one red delete item.
 */
final class CallRecordMenuCreator implements SwipeMenuCreator {
    private final CallRecordDetailDelegate delegate;

    CallRecordMenuCreator(CallRecordDetailDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(delegate.getRootView().getContext());
        deleteItem.setIcon(delegate.getSkinProxy().getDrawable("call_record_delete_icon"));
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        menu.addMenuItem(deleteItem);
    }
}
