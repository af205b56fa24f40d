package com.soldabex.safe.sdk.internal;

import android.view.View;

/**
 * A page view that sets one click listener on the views with the ids given.
 */
public interface ClickBindable {

    void setClickListener(View.OnClickListener listener, int[] ids);

    default void bindClick(View.OnClickListener listener, int[] ids) {
        setClickListener(listener, ids);
    }
}
