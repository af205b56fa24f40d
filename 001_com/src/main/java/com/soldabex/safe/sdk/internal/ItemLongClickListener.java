/*
 * Forwards a long press on an entity cell to the adapter's OnItemActionListener, except for device
 * entities or when no listener is set.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;

final class ItemLongClickListener implements View.OnLongClickListener{
    final HeartConnectAdapter2 outer;
    final HeartEntity entity;

    ItemLongClickListener(HeartConnectAdapter2 homeConnectRecyclerAdapter, HeartEntity entity) {
        super();
        this.outer = homeConnectRecyclerAdapter;
        this.entity = entity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (this.outer.listener != null && !entity.isDevice()) {
            this.outer.listener.onItemLongClick(this.entity);
        }
        // Returns true even when nothing is forwarded, so the long press is consumed and no click
        // follows it.
        return true;
    }
}
