/*
 * Click handler for the positive button of a permission request dialog. It dismisses the dialog,
 * answers the request as accepted through the handler, and posts a local state of true with
 * operation type 2.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class AllowClickListener implements View.OnClickListener {

    final PermissionPushHandler handler;
    final MaterialDialog dialog;
    final String followPhone;
    final String phone;
    final String permissionType;
    final int operation;

    AllowClickListener(PermissionPushHandler handler, MaterialDialog dialog,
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

        // followPhone, phone and permissionType are forwarded in that order as the first three
        // arguments of the feedback request, with enabled fixed to true.
        handler.sendPermissionFeedback(followPhone, phone, permissionType, true, operation);

        handler.postPermissionState(permissionType, true, 2);
    }
}
