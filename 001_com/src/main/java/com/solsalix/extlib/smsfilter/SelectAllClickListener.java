package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Select-all button of the delete footer.
 */
class SelectAllClickListener implements View.OnClickListener {
    private final Fragment fragment;

    SelectAllClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment instanceof BlackListFragment) {
            ((BlackListFragment) fragment).toggleSelectAll();
        } else {
            ((WhiteListFragment) fragment).toggleSelectAll();
        }
    }
}

