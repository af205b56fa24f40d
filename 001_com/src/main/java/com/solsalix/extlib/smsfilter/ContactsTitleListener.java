package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Title of a list screen: goes back.
 */
class ContactsTitleListener implements View.OnClickListener {
    private final Fragment fragment;

    ContactsTitleListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

