package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Selection on the other-type list that MarkTypeResponseCallback fills: keeps the chosen type on
 * the page; a page without confirm hands it to the listener at once, a page with confirm swaps the
 * cancel button for the submit button while a type is chosen.
 */
final class OtherTypeItemListener implements OtherTypeFragment2.ItemViewHolder.SelectionCallback {
    private final OtherTypeFragment2 target;

    OtherTypeItemListener(OtherTypeFragment2 target) {
        this.target = target;
    }

    @Override
    public final void onPositionSelected(int position) {
        target.selectedItem = position != RecyclerView.NO_POSITION ? target.adapter.items.get(position) : null;
        if (!target.selectable) {
            if (target.listener != null) {
                target.listener.onItemSelected(target.selectedItem);
            }
        } else {
            boolean hasSelected = position != RecyclerView.NO_POSITION;
            target.submitButton.setVisibility(hasSelected ? View.VISIBLE : View.GONE);
            target.cancelButton.setVisibility(hasSelected ? View.GONE : View.VISIBLE);
        }
    }
}
