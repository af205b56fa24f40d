package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Title of the inbox picker: goes back.
 */
class SmsTitleListener implements View.OnClickListener {
    private final Fragment fragment;

    SmsTitleListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

