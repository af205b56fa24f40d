package com.solsalix.extlib.smsfilter;

import android.content.DialogInterface;
import android.view.View;

import com.solsalix.extlib.smsfilter.a.SmsDeleter;

/**
 * Confirm of the clear dialog: deletes every intercepted message.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final SmsInterceptFragment fragment;

    ConfirmClickListener(SmsInterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SmsDeleter().deleteAll(fragment.context);
        dialog.dismiss();
        if (fragment.adapter != null) {
            fragment.adapter.getCursor().requery();
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.footer.setVisibility(View.GONE);
    }
}
