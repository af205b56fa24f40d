package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.ColorDrawable;

import com.soldabex.safe.ui.swipelistview.SwipeMenu;
import com.soldabex.safe.ui.swipelistview.SwipeMenuCreator;
import com.soldabex.safe.ui.swipelistview.SwipeMenuItem;

/**
 * Gives each ignore-list row one swipe item: remove (red).
 */
final class IgnoreMenuCreator implements SwipeMenuCreator {

    private final IgnoreListPage page;

    IgnoreMenuCreator(IgnoreListPage page) {
        this.page = page;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(page.getContext());
        deleteItem.setBackground(new ColorDrawable(0xFFFF0000));
        deleteItem.setTitle(page.getSkinProxy().getStringByName("av_menu_item_remove"));
        menu.addMenuItem(deleteItem);
    }
}
