package com.solsalix.extlib.smsfilter;

import android.view.View;
import android.widget.AbsListView;

/**
 * Delete icon of the white list: turns multi-choice (delete) mode on or off.
 */
class EditModeListener implements View.OnClickListener {
    private final WhiteListFragment fragment;

    EditModeListener(WhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.editMode = !fragment.editMode;
        fragment.listView.clearChoices();
        fragment.listView.setChoiceMode(fragment.editMode ? AbsListView.CHOICE_MODE_MULTIPLE
                : AbsListView.CHOICE_MODE_NONE);
        fragment.deleteFooter.setVisibility(fragment.editMode ? View.VISIBLE : View.GONE);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

