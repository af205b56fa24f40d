package com.solsalix.extlib.smsfilter;

import android.content.DialogInterface;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.widget.EditText;

import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.model.BlackListEntry;
import com.solsalix.extlib.smsfilter.model.WhiteListEntry;

/**
 * Confirm of the rename dialog: stores a changed name and reloads the list.
 */
class ConfirmEditListener implements DialogInterface.OnClickListener {
    private final ListFragment fragment;
    private final EditText nameEdit;
    private final String oldName;
    private BlackListEntry entry;
    private WhiteListEntry record;

    ConfirmEditListener(BlackListFragment fragment, EditText nameEdit, String oldName, BlackListEntry entry,
                        String oldNumber) {
        this.fragment = fragment;
        this.nameEdit = nameEdit;
        this.oldName = oldName;
        this.entry = entry;
    }

    ConfirmEditListener(WhiteListFragment fragment, EditText nameEdit, String oldName, WhiteListEntry record) {
        this.fragment = fragment;
        this.nameEdit = nameEdit;
        this.oldName = oldName;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameEdit.getText().toString().trim();
        dialog.dismiss();
        if (name.equals(oldName)) {
            return;
        }
        if (entry != null) {
            entry.setName(name);
            new BlackListStore().update(fragment.getActivity(), entry);
        } else {
            record.setName(name);
            new WhiteListStore().update(fragment.getActivity(), record);
        }
        fragment.getLoaderManager().restartLoader(0, null, (LoaderManager.LoaderCallbacks) fragment);
    }
}

