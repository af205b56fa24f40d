package com.solsalix.extlib.smsfilter;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Cancel of the add-by-hand dialog.
 */
class CancelAddListener implements DialogInterface.OnClickListener {
    CancelAddListener(Fragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

