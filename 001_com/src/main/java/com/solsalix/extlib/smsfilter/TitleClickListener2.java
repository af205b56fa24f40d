package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Title of the black list: goes back.
 */
class TitleClickListener2 implements View.OnClickListener {
    private final Fragment fragment;

    TitleClickListener2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}

