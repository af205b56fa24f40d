package com.velroto.reverselookup.activity;

import android.view.View;
import android.widget.AdapterView;

final class IncomingSettingActivity$1 implements AdapterView.OnItemClickListener {
	
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
		switch (mode) {
		case 1:
			break;
		case 2:
			if (position == 0) {
				this.activity.windowManager.setIncomingWindowDismissIdle(false);
			} else {
				this.activity.windowManager.setIncomingWindowDismissIdle(true);
			}
			this.activity.incomingTimeText.setText(this.options[position]);
			this.activity.prefs.edit().putString("incoming_time", this.options[position]).commit();
			break;
		case 3:
			break;
		case 4:
			if (position == 0) {//5秒
				this.activity.windowManager.setOutWindowDuration(5 * 1000);
			} else {
				this.activity.windowManager.setOutWindowDuration(10 * 1000);
			}
			this.activity.outgoingTimeText.setText(this.options[position]);
			this.activity.prefs.edit().putString("outgoing_time", this.options[position]).commit();
			break;
		}
		this.activity.popupWindow.dismiss();
	}

	private final int mode;
    IncomingSettingActivity$1(final IncomingSettingActivity activity, final int mode,
            final String[] options) {
	    this.activity = activity;
	    this.mode = mode;
	    this.options = options;
    }
    final IncomingSettingActivity activity;
    private final String[] options;
}
