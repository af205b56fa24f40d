/*
 * Handles the positive button of the register dialog. A click dismisses the dialog and then opens
 * the login screen through the user authentication provider.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class RegisterConfirmListener implements View.OnClickListener {
	
	RegisterConfirmListener(HeartConnectHomeFragment fragment, MaterialDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
    public final void onClick(View v) {
    	this.dialog.dismiss();
        UserAuthenticationProvider.getUserAuthentication().showLogin();
    }
	
	final HeartConnectHomeFragment fragment;
	final MaterialDialog dialog;
}
