/*
 * Handles a pick from the relation popup by writing the relation's toString text into
 * identifyText. submit later turns that text into a code through relationTypeCode, so text
 * matching none of its labels becomes "06".
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.HeartRelationShip;
import com.soldabex.safe.ui.ListPopupHelper;

public final class RelationSelectListener implements ListPopupHelper.OnItemClickListener {
    private final SubmitHeartConnectView outer;

    public RelationSelectListener(SubmitHeartConnectView view) {
        this.outer = view;
    }

    @Override
    public final void onItemClick(Object data) {
        HeartRelationShip relation = (HeartRelationShip) data;
        outer.identifyText.setText(relation.toString());
    }
}
