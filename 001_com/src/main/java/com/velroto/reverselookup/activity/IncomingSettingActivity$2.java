package com.velroto.reverselookup.activity;

import android.view.View;

final class IncomingSettingActivity$2 implements View.OnClickListener {

    IncomingSettingActivity$2(final IncomingSettingActivity activity) {
	    this.activity = activity;
    }

	@Override
    public final void onClick(final View v) {
		this.activity.popupWindow.dismiss();
	}
	
	final IncomingSettingActivity activity;
}
