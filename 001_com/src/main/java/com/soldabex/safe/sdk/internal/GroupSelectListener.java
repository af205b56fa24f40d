/*
 * Handles a pick from the group popup by storing the chosen HeartGroup on the view and showing its
 * group label text.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.HeartGroup;
import com.soldabex.safe.ui.ListPopupHelper;

final class GroupSelectListener implements ListPopupHelper.OnItemClickListener {
    private final SubmitHeartConnectView outer;

    GroupSelectListener(SubmitHeartConnectView view) {
        this.outer = view;
    }

    @Override
    public final void onItemClick(Object data) {
        // The cast holds because showGroupPicker fills the popup only with HeartGroup.values().
        HeartGroup group = (HeartGroup) data;
        outer.group = group;
        outer.groupText.setText(group.getGroup());
    }
}
