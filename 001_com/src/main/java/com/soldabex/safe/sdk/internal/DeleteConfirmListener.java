/*
 * Handles the positive button of the preset-delete dialog. A click marks the preset member as
 * deleted by its init-data tag, removes it from the map view, and then closes the dialog.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

final class DeleteConfirmListener implements View.OnClickListener {
	
	DeleteConfirmListener(HeartConnectHomeFragment fragment, HeartEntity entity, MaterialDialog dialog) {
		this.fragment = fragment;
		this.entity = entity;
		this.dialog = dialog;
	}

	@Override
    public final void onClick(View v) {
        // With a null entity, the marking and removal are skipped, and the click only closes the
        // dialog.
        if (entity != null) {
        	HeartInitDataProvider.markMemberDeleted(entity.getInitDataTag());
            ((HeartMapFragment) fragment.mViewDelegate).removeEntity(entity);
        }
        dialog.dismiss();
    }
	
	final HeartConnectHomeFragment fragment;
	final HeartEntity entity;
	final MaterialDialog dialog;
}
