package com.soldabex.safe.ui.swipelistview;

/** Fills a row's swipe menu with its items. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
