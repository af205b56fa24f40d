/*
 * Handles the button of the dialog shown after the peer cancels the connection: it dismisses the
 * dialog and then finishes the top of ActivityStack twice, so the two topmost activities on that
 * stack are closed.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.view.View;

import com.soldabex.safe.sdk.internal.ActivityStack;
import com.soldabex.safe.ui.dialog.MaterialDialog;

final class DismissClickListener implements View.OnClickListener {
    final PlanInternetActivity activity;
    final MaterialDialog dialog;

    DismissClickListener(PlanInternetActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ActivityStack.getInstance().finishTop();
        ActivityStack.getInstance().finishTop();
    }
}
