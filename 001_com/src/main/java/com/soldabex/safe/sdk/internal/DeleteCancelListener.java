/*
 * Handles the negative button of the preset-delete dialog. A click only dismisses the dialog, so
 * the preset member stays listed.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;

import com.soldabex.safe.ui.dialog.MaterialDialog;

final class DeleteCancelListener implements View.OnClickListener {
	
	DeleteCancelListener(HeartConnectHomeFragment fragment, MaterialDialog dialog) {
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
