/*
 * Routes a tap on a family member cell. Built-in (init) entries first open the init-data screen,
 * which marks their tag as clicked; once the tag is marked and a user is logged in, later taps
 * open the submit screen instead. Other entries clear their new-message flag and open the
 * protection history.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.InitDateActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;

final class FamilyItemClickListener implements View.OnClickListener {
    final FamilyMemberAdapter outer;
    final HeartEntity entity;
    final FamilyMemberAdapter.FamilyViewHolder holder;

    FamilyItemClickListener(FamilyMemberAdapter outer, HeartEntity entity, FamilyMemberAdapter.FamilyViewHolder holder) {
        this.outer = outer;
        this.entity = entity;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if(this.entity.isInitData()) {
            Intent intent;
            // Both conditions must hold: an unmarked tag or a logged-out user always lands on
            // InitDateActivity.
            if((HeartInitDataProvider.isMemberClicked(this.entity.getInitDataTag())) && (UserAuthenticationProvider.getUserAuthentication().isLoggedIn())) {
                intent = new Intent(this.holder.itemView.getContext(), SubmitHeartConnectActivity.class);
                intent.putExtra("userNick", this.entity.getFollowPhone());
                intent.putExtra("initDataTag", this.entity.getInitDataTag());
            }
            else {
                intent = new Intent(this.holder.itemView.getContext(), InitDateActivity.class);
                intent.putExtra("initDataTag", this.entity.getInitDataTag());
                intent.putExtra("toolbar_name", this.entity.getFollowPhone());
                // Marking the tag here is what switches the next tap to the submit branch,
                // provided the user is logged in by then.
                HeartInitDataProvider.markMemberClicked(this.entity.getInitDataTag());
            }
            // The activity is started from the top activity on the stack rather than from the item
            // view's context.
            ActivityStackHolder.getInstance().getTopActivity().startActivity(intent);
        }
        else {
            EventTracker.getInstance().trackEvent(506);
            // Cleared before the history screen opens, so the entity no longer reports a new
            // message on later binds.
            this.entity.setHasNewMsg(false);
            HeartProtectHistoryActivity.start(SdkEnvironment.getContext(), this.entity);
        }
    }
}
