/*
 * On confirm, closes the grant dialog and applies the grant to the boxes. Type 0 checks every box,
 * and any other type checks only its own box. The host listener, if still attached, is then told
 * of the change in group 2.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.dialog.MaterialDialog;

final class PermissionConfirmListener implements View.OnClickListener {
    final HeartConnectPermissionFragment owner;
    final MaterialDialog dialog;
    final int permissionType;
    final SettingCheckBox box;

    PermissionConfirmListener(HeartConnectPermissionFragment owner,
        MaterialDialog dialog, int permissionType, SettingCheckBox box) {
        this.owner = owner;
        this.dialog = dialog;
        this.permissionType = permissionType;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(permissionType != 0) {
            // The box is already checked from onPermissionToggle; setting it again also recomputes
            // the "all" box.
            owner.setBoxChecked(box, true);
            owner.updateAllPermissionBox();
        }
        else
            owner.setAllChecked(true);

        // The owner clears this listener in onDetach, so a confirm after detaching changes the
        // boxes only.
        if (owner.connectSettingListener != null) {
            owner.connectSettingListener
                  .onStateChanged(2, permissionType,
                      true);
        }
    }
}
