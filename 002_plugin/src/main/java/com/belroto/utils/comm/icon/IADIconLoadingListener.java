package com.belroto.utils.comm.icon;

import android.view.View;

import com.belroto.utils.comm.ZXFADListener;

/**
 * Listener of an icon ad request; is handed the icon's view to place.
 */
public interface IADIconLoadingListener extends ZXFADListener {
	void onIconViewCreated(View iconView);
}
