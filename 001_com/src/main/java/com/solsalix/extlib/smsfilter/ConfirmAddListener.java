package com.solsalix.extlib.smsfilter;

import android.content.DialogInterface;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.model.BlackListEntry;
import com.solsalix.extlib.smsfilter.model.WhiteListEntry;
import com.solsalix.extlib.smsfilter.widget.ToastUtil;

import java.util.Collections;

/**
 * Confirm of the add-by-hand dialog: stores the number on the list of the fragment (black or white)
 * unless it is empty or already on a list, then reloads the list.
 */
class ConfirmAddListener implements DialogInterface.OnClickListener {
    private final ListFragment fragment;
    private final EditText numberEdit;
    private final EditText nameEdit;

    ConfirmAddListener(ListFragment fragment, EditText numberEdit, EditText nameEdit) {
        this.fragment = fragment;
        this.numberEdit = numberEdit;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = numberEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.makeText(fragment.getActivity(), R.string.comon_toast_msg_input_number, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean black = fragment instanceof BlackListFragment;
        FilterManager manager = FilterManager.getInstance(fragment.getActivity());
        if (manager.isInBlackList(number) || manager.isInWhiteList(number)) {
            dialog.dismiss();
            return;
        }
        if (black) {
            BlackListEntry entry = new BlackListEntry();
            entry.setNumber(number);
            entry.setName(name);
            new BlackListStore().add(fragment.getActivity(), Collections.singletonList(entry));
            manager.addBlack(number, name);
        } else {
            WhiteListEntry record = new WhiteListEntry();
            record.setNumber(number);
            record.setName(name);
            new WhiteListStore().save(fragment.getActivity(), Collections.singletonList(record));
            manager.addWhite(number);
        }
        ToastUtil.makeText(fragment.getActivity(), black ? R.string.comon_toast_msg_has_add_black_ok
                : R.string.comon_toast_msg_has_add_white_ok, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        fragment.getLoaderManager().restartLoader(0, null, (LoaderManager.LoaderCallbacks) fragment);
    }
}

