package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

/**
 * The "拒绝" button of the request dialog: it sends a negative feedback, passing receiver first, and
 * posts the state as closed.
 */
final class RefuseClickListener implements View.OnClickListener {

    final PermissionPushHandler handler;
    final MaterialDialog dialog;
    final String followPhone;
    final String phone;
    final String permissionType;
    final int operation;

    RefuseClickListener(PermissionPushHandler handler, MaterialDialog dialog,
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

        handler.sendPermissionFeedback(followPhone, phone, permissionType, false, operation);

        // The state posted is false, and operationType 2 marks it as the user's own dialog choice.
        handler.postPermissionState(permissionType, false, 2);
    }
}
