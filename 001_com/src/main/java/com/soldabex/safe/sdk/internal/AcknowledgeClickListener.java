/*
 * Click handler for a permission dialog button. On click it closes the dialog, sends a permission
 * feedback request with enabled true through the handler, and posts a local permission state of
 * true with operation type 2.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class AcknowledgeClickListener implements View.OnClickListener {

    final PermissionPushHandler handler;
    final MaterialDialog dialog;
    final String followPhone;
    final String phone;
    final String permissionType;
    final int operation;

    AcknowledgeClickListener(PermissionPushHandler handler, MaterialDialog dialog,
                             String followPhone, String phone, String permissionType, int operation) {
        this.handler = handler;
        this.dialog = dialog;
        this.followPhone = followPhone;
        this.phone = phone;
        this.permissionType = permissionType;
        this.operation = operation;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        // The three stored strings are passed in this order as the first three arguments, so the
        // constructor's argument order decides which number reaches which request field.
        handler.sendPermissionFeedback(followPhone, phone, permissionType, true, operation);

        handler.postPermissionState(permissionType, true, 2);
    }
}
