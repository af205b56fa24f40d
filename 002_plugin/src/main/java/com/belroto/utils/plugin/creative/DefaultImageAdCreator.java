package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.splash.ZXFADImageView;

/**
 * Image creative, width of the window, height by the ad space's ratio.
 */
public class DefaultImageAdCreator extends SimpleAdCreator {

	private static DefaultImageAdCreator instance;

	public static synchronized DefaultImageAdCreator getInstance() {
		if (instance == null) {
			instance = new DefaultImageAdCreator();
		}
		return instance;
	}

	private DefaultImageAdCreator() {
	}

	@Override
	public View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		RelativeLayout rl = new RelativeLayout(context);
		ZXFADImageView img = image(context, unit, unit.getImageUrl(), windowW, isFullScreen && windowH != 0 ? windowH : scaledHeight(unit, windowW));
		rl.addView(img);
		addLogo(context, rl, unit, img.getId());
		return done(rl, adListener);
	}
}
