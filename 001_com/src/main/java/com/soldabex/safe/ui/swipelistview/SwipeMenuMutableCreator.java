package com.soldabex.safe.ui.swipelistview;

/**
 * A creator whose menu changes per row: after {@link #create(SwipeMenu)} built the items once,
 * {@link #mutableMenu(SwipeMenu, int)} adjusts them (e.g. hides one) each time a row is shown.
 */
public interface SwipeMenuMutableCreator extends SwipeMenuCreator {
    void mutableMenu(SwipeMenu menu, int position);
}
