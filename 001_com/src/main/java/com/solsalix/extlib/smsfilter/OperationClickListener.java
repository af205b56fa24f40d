package com.solsalix.extlib.smsfilter;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.a.SmsDeleter;
import com.solsalix.extlib.smsfilter.b.InterceptRecord;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.model.WhiteListEntry;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;

import java.util.Collections;

/**
 * Menu of an intercepted message: 0 restore it to the inbox, 1 delete it, 2 put its sender on the
 * white list.
 */
class OperationClickListener implements AdapterView.OnItemClickListener {
    private final SmsInterceptFragment fragment;
    private final InterceptRecord record;
    private final Dialog dialog;

    OperationClickListener(SmsInterceptFragment fragment, InterceptRecord record, Dialog dialog) {
        this.fragment = fragment;
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                fragment.insertIntoInbox(record);
                ToastUtil.makeText(fragment.context, R.string.comon_toast_msg_resume_sms, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                new SmsDeleter().deleteSms(fragment.context, record.getId());
                fragment.adapter.getCursor().requery();
                fragment.adapter.notifyDataSetChanged();
                ToastUtil.makeText(fragment.context, R.string.comon_toast_msg_delete_ok, Toast.LENGTH_SHORT).show();
                break;
            default:
                FilterManager manager = FilterManager.getInstance(fragment.context);
                if (!manager.isInWhiteList(record.getAddress())) {
                    WhiteListEntry white = new WhiteListEntry();
                    white.setNumber(record.getAddress());
                    white.setName("");
                    new WhiteListStore().save(fragment.context, Collections.singletonList(white));
                    manager.removeNumber(record.getAddress());
                    manager.addWhite(record.getAddress());
                }
                ToastUtil.makeText(fragment.context, R.string.comon_toast_msg_has_add_white_ok, Toast.LENGTH_SHORT).show();
                break;
        }
        dialog.dismiss();
    }
}
