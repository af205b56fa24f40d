/*
 * Flips an app row's enabled flag and rebinds every row, so onBindViewHolder shows or hides that
 * row's radio options and swaps its arrow.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

final class ManageItemClickListener implements View.OnClickListener {

    final NfManageAdapter adapter;
    final AppNfEntity item;

    ManageItemClickListener(NfManageAdapter adapter, AppNfEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        item.enabled = !item.enabled;
        adapter.notifyDataSetChanged();
    }
}
