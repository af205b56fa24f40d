package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.view.View;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.icon.IADIconLoadingListener;
import com.belroto.utils.plugin.net.AdBean;

/**
 * Makes the view of one kind of creative.
 */
public interface AdRenderer {

	View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen);

	/** Makes the view; an icon listener is handed the view, as nobody else holds it. */
	default View render(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		View view = createView(context, unit, windowW, windowH, adListener, isFullScreen);
		if (adListener instanceof IADIconLoadingListener) {
			((IADIconLoadingListener) adListener).onIconViewCreated(view);
		}
		return view;
	}
}
