package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Bottom button of the white list: opens its add menu.
 */
class BottomButtonListener implements View.OnClickListener {
    private final WhiteListFragment fragment;

    BottomButtonListener(WhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddMenu();
    }
}

