package com.solsalix.extlib.smsfilter;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Cancel of the rename dialog.
 */
class CancelEditListener implements DialogInterface.OnClickListener {
    CancelEditListener(Fragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

