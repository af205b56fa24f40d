package com.solsalix.extlib.smsfilter;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * Add menu of the black and white lists: 0 from contacts, 1 from the inbox, 2 by hand.
 */
class AddOptionListener implements AdapterView.OnItemClickListener {
    private final ListFragment fragment;
    private final Dialog dialog;

    AddOptionListener(ListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean black = fragment instanceof BlackListFragment;
        dialog.dismiss();
        switch (position) {
            case 0:
                fragment.startActivityForResult(new Intent(fragment.getActivity(), ChoiceContactsActivity.class)
                        .putExtra("black", black), 0);
                break;
            case 1:
                fragment.startActivityForResult(new Intent(fragment.getActivity(), ChoiceSmsActivity.class)
                        .putExtra("black", black), 1);
                break;
            default:
                if (black) {
                    ((BlackListFragment) fragment).showManualAddDialog();
                } else {
                    ((WhiteListFragment) fragment).showManualAddDialog();
                }
                break;
        }
    }
}

