package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.ui.activity.LaunchFactory;

/**
 * The add button of the safe addresses opens the safe circle setting for the member; it needs a
 * network.
 */
public final class AddAddressClickListener implements View.OnClickListener {
    private final SafeAddressView view;
    private final HeartEntity heartEntity;

    public AddAddressClickListener(SafeAddressView view, HeartEntity heartEntity) {
        this.view = view;
        this.heartEntity = heartEntity;
    }

    @Override
    public void onClick(View v) {
        if (!Network.isNetworkConnected(view.getHostContext())) {
            ToastUtil.ToastManager.getInstance().show(view.getSkin().getStringByName("common_no_net_remind"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(SafeAddressAddFragment.NUMBER_KEY, heartEntity.getFollowPhone());
        view.getHostContext().startActivity(LaunchFactory.create(SafeAddressAddFragment.class, bundle));
    }
}
