/*
 * On cancel, closes the grant dialog and flips the checkbox back; onPermissionToggle had already
 * checked it before showing the dialog.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.dialog.MaterialDialog;

final class PermissionCancelListener implements View.OnClickListener {
    final HeartConnectPermissionFragment owner;
    final MaterialDialog dialog;
    final SettingCheckBox box;

    PermissionCancelListener(HeartConnectPermissionFragment owner,
        MaterialDialog dialog, SettingCheckBox box) {
        this.owner = owner;
        this.dialog = dialog;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // This undoes the early toggle, so cancelling leaves the box as it was before the tap.
        box.setChecked(!box.getChecked());
    }
}
