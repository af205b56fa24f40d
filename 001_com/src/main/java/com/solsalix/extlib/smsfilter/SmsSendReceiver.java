package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.model.SmsItem;

/**
 * Result of sending a report SMS: on success the reported message is marked handled.
 */
class SmsSendReceiver extends BroadcastReceiver {
    private final SmsUnInterceptFragment fragment;

    SmsSendReceiver(SmsUnInterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getResultCode() != Activity.RESULT_OK || fragment.adapter == null) {
            return;
        }
        long id = intent.getLongExtra("sms_id", -1);
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            SmsItem item = fragment.adapter.getItem(i);
            if (item.getId() == id) {
                fragment.markSmsHandled(item);
                fragment.showToast(R.string.comon_report);
                return;
            }
        }
    }
}
