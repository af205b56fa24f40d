/*
 * When the bound clear button is tapped, deletes every row of AvIgnoreTable and then gives the
 * page null items so it shows as empty.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final IgnoreListFragment owner;
    final int clearButtonId;

    ClearClickListener(IgnoreListFragment fragment, int button) {
        owner = fragment;
        clearButtonId = button;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (clearButtonId == id) {
            IgnoreListPage viewDelegate = (IgnoreListPage) owner.mViewDelegate;

            AvIgnoreTable.getInstance().deleteAll();

            viewDelegate.setItems(null);
        }
    }
}
