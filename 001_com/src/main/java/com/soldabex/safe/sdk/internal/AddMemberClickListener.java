/*
 * Handles a tap on the add cell of FamilyMemberAdapter. Without a network it only shows a toast;
 * otherwise it opens the submit screen with every follow phone already in the list.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;

final class AddMemberClickListener implements View.OnClickListener {
    final FamilyMemberAdapter outer;
    final FamilyMemberAdapter.FamilyViewHolder holder;

    AddMemberClickListener(FamilyMemberAdapter outer, FamilyMemberAdapter.FamilyViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if(!Network.isAvailable(SdkEnvironment.getContext())) {
            ToastUtil.ToastManager.getInstance().show("请连接网络");
            return;
        }

        // The phone list is built when the cell is tapped, so it reflects the adapter's data at
        // that moment.
        SubmitHeartConnectActivity.launch(holder.itemView.getContext(), this.outer.getFollowPhones());
    }
}
