package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.view.View;

/**
 * Confirm button of the picker: adds the checked numbers to the chosen list and returns.
 */
class ContactsConfirmListener implements View.OnClickListener {
    private final ChoiceContactsFragment fragment;

    ContactsConfirmListener(ChoiceContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.black) {
            fragment.addToBlackList();
        } else {
            fragment.addToWhiteList();
        }
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}

