package com.solsalix.extlib.smsfilter;

import android.content.DialogInterface;

/**
 * Cancel of the clear dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(SmsInterceptFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
