package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.widget.Button;

/**
 * The view of the mark-number page: the target number, the type tiles and the submit / cancel
 * buttons. In reconfirm mode the submit button carries the chosen type as its tag.
 */
public class MarkNumberViewDelegate extends Model {
    public Button submitButton;
    public Button cancelButton;
    /** The type tile chosen in reconfirm mode, or null. */
    public View selectedView;

    @Override
    protected int getLayoutId() {
        return getSkinProxy().getLayoutId("rq_mark_number_layout");
    }

    public void setClickListeners(View.OnClickListener listener, String[] names) {
        bindClickListener(listener, names);
    }

    /**
     * With no type chosen only cancel shows; with one chosen only submit shows, tagged with it.
     */
    public void updateButtons(boolean noneSelected, SpamType type) {
        if (noneSelected) {
            submitButton.setVisibility(View.GONE);
            submitButton.setTag(null);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setTag(type);
            submitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }
}
