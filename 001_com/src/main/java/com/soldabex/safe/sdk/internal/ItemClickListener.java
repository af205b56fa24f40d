/*
 * Forwards a tap on an entity cell to the adapter's OnItemActionListener, passing the entity
 * captured at bind time. The listener is looked up on each tap and skipped when null.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

final class ItemClickListener implements View.OnClickListener{
    final HeartConnectAdapter2 outer;
    final HeartEntity entity;

    ItemClickListener(HeartConnectAdapter2 homeConnectRecyclerAdapter, HeartEntity entity) {
        super();
        this.outer = homeConnectRecyclerAdapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        if (this.outer.listener != null) {
            this.outer.listener.onItemClick(this.entity);
        }
    }
}
