package com.solsalix.extlib.smsfilter;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Delete button of the delete footer: deletes the checked rows.
 */
class DeleteClickListener implements View.OnClickListener {
    private final Fragment fragment;

    DeleteClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment instanceof BlackListFragment) {
            ((BlackListFragment) fragment).deleteSelected();
        } else {
            ((WhiteListFragment) fragment).deleteSelected();
        }
    }
}

