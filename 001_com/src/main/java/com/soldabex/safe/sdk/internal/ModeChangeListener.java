/*
 * Forwards a RadioGroup change to the adapter's CheckChangeListener. It passes the position
 * captured when the row was bound, and that position stays fixed until the row is bound again.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.RadioGroup;

final class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final NfManageAdapter adapter;
    final int position;

    ModeChangeListener(NfManageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        adapter.checkListener.onCheckChanged(position, checkedId);
    }
}
