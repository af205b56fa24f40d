package com.soldabex.safe.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The guard pages' pull-to-refresh container, with the guard's spinner colours.
 */
public class UISwipeRefreshLayout extends SwipeRefreshLayout {

    public UISwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFF1E88E5, 0xFF43A047, 0xFFFB8C00);
    }
}
