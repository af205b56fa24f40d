/*
 * Forwards a tap on the adapter's add cell to the adapter's current OnItemActionListener, and does
 * nothing while none is set.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

final class AddClickListener
        implements View.OnClickListener {
    final HeartConnectAdapter2 outer;

    AddClickListener(HeartConnectAdapter2 homeConnectRecyclerAdapter) {
        super();
        this.outer = homeConnectRecyclerAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.outer.listener != null) {
            this.outer.listener.onAddClick();
        }
    }
}
