/*
 * Row click handler for the manage list; onClick asks the holder for its current layout position
 * and has no other effect.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

final class HolderClickListener implements View.OnClickListener {

    final NfManageAdapter adapter;
    final NfManageAdapter.NfManageViewHolder holder;


    HolderClickListener(NfManageAdapter adapter, NfManageAdapter.NfManageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.getLayoutPosition();
    }
}
