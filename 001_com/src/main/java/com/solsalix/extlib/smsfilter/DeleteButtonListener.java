package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.widget.AbsListView;

/**
 * Delete icon of the black list: turns multi-choice (delete) mode on or off.
 */
class DeleteButtonListener implements View.OnClickListener {
    private final BlackListFragment fragment;

    DeleteButtonListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.multiChoice = !fragment.multiChoice;
        fragment.listView.clearChoices();
        fragment.listView.setChoiceMode(fragment.multiChoice ? AbsListView.CHOICE_MODE_MULTIPLE
                : AbsListView.CHOICE_MODE_NONE);
        fragment.deleteFooter.setVisibility(fragment.multiChoice ? View.VISIBLE : View.GONE);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

