package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.model.SafeEntity;
import com.soldabex.safe.module.heartconnect.presenter.SearchAddressMainActivity;

/**
 * A tap on a safe address opens it on the map; without a network only a notice is shown.
 */
public final class SafeAddressClickListener implements AdapterView.OnItemClickListener {
    private final SafeAddressView view;

    public SafeAddressClickListener(SafeAddressView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (!Network.isNetworkAvailable(view.getHostContext())) {
            ToastUtil.ToastManager.getInstance().show(view.getSkin().getStringByName("common_no_net_remind"));
            return;
        }
        SafeEntity entity = view.safeEntities.get(position);
        Intent intent = new Intent(view.getHostContext(), SearchAddressMainActivity.class);
        intent.putExtra("safeEntity", entity);
        view.getHostContext().startActivity(intent);
    }
}
