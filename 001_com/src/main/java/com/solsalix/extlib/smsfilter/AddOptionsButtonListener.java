package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Bottom button of the black list: opens its add menu.
 */
class AddOptionsButtonListener implements View.OnClickListener {
    private final BlackListFragment fragment;

    AddOptionsButtonListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddOptions();
    }
}

