package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Title of the black list: goes back.
 */
class BlackListTitleListener implements View.OnClickListener {
    private final Fragment fragment;

    BlackListTitleListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

