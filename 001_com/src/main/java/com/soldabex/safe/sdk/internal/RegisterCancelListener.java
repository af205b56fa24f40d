/*
 * Handles the negative button of the register dialog. A click only dismisses the dialog, and no
 * login screen is shown.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class RegisterCancelListener implements View.OnClickListener {
	
	RegisterCancelListener(HeartConnectHomeFragment fragment, MaterialDialog dialog) {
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
