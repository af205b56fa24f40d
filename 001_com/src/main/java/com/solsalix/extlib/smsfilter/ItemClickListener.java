package com.solsalix.extlib.smsfilter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsalix.extlib.smsfilter.model.SmsItem;
import com.solsalix.extlib.smsfilter.util.DeviceInfo;
import com.solsalix.extlib.smsfilter.widget.ActionDialog;

/**
 * Action chosen for a received message: "report" sends the report SMS (LJDXJB#text#IMEI); the
 * send result comes back as "send_action" with the message id.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final SmsUnInterceptFragment fragment;
    private final SmsItem item;
    private final ActionDialog dialog;

    ItemClickListener(SmsUnInterceptFragment fragment, SmsItem item, int position, ActionDialog dialog) {
        this.fragment = fragment;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (position == 0) {
            String content = fragment.buildReportContent(item.getBody(), DeviceInfo.getImei(fragment.getActivity()));
            Intent sent = new Intent("send_action").putExtra("sms_id", item.getId());
            fragment.sendSms(content, sent);
        }
    }
}
