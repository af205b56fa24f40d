/*
 * Handles the negative button of the cancel-connection dialog that HeartConnectHomeFragment
 * builds. A click only dismisses the dialog, so the connection and the map stay unchanged.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class CancelConnectCancelListener implements View.OnClickListener {
	
	CancelConnectCancelListener(HeartConnectHomeFragment fragment, MaterialDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
	
	final HeartConnectHomeFragment fragment;
	final MaterialDialog dialog;
}
