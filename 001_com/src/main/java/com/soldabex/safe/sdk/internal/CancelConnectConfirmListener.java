/*
 * Handles the positive button of the cancel-connection dialog. A click cancels the entity's
 * connection, removes the entity from the fragment's map view, and then dismisses the dialog.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

final class CancelConnectConfirmListener implements View.OnClickListener {
	
	CancelConnectConfirmListener(HeartConnectHomeFragment fragment, HeartEntity entity, MaterialDialog dialog) {
		this.fragment = fragment;
		this.entity = entity;
		this.dialog = dialog;
	}

	@Override
    public final void onClick(View v) {
        // The cancel request is issued before the map removal, so the view drops the entity only
        // after cancelling has begun.
        new ConnectSettingHelper().cancelConnect(null, entity);
        ((HeartMapFragment) fragment.mViewDelegate).removeEntity(entity);
        dialog.dismiss();
    }
	
	final HeartConnectHomeFragment fragment;
	final HeartEntity entity;
	final MaterialDialog dialog;
}
