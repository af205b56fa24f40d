/*
 * Closes the given MaterialDialog when its button is clicked; the owning fragment is stored but
 * never used, so dismissing is the only effect.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class DismissDialogListener implements View.OnClickListener {
    final HeartConnectPermissionFragment owner;
    final MaterialDialog dialog;

    DismissDialogListener(HeartConnectPermissionFragment owner,
        MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
