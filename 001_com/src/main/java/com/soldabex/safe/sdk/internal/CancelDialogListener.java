/*
 * Closes the dialog it was created with when its button is clicked. The view reference is stored
 * at construction but not read in onClick.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

public final class CancelDialogListener implements View.OnClickListener {
    private final SubmitHeartConnectView outer;
    private final MaterialDialog dialog;

    public CancelDialogListener(SubmitHeartConnectView view, MaterialDialog materialDialog) {
        this.outer = view;
        this.dialog = materialDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
