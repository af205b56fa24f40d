package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * A button of the report dialog: closes the dialog, then runs the button's action (report the
 * sample, or uninstall without reporting). The owning screen is held but not used.
 */
final class ReportDialogListener implements View.OnClickListener {
    final Object owner;
    final MaterialDialog dialog;
    final View.OnClickListener action;

    ReportDialogListener(Object owner, MaterialDialog dialog, View.OnClickListener action) {
        this.owner = owner;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (action != null) {
            action.onClick(v);
        }
    }
}
