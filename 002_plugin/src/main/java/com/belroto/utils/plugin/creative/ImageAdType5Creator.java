package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.splash.ZXFADImageView;

/**
 * Image creative of ad type 5 (icon): the size asked for.
 */
public class ImageAdType5Creator extends SimpleAdCreator {

	private static ImageAdType5Creator instance;

	public static synchronized ImageAdType5Creator getInstance() {
		if (instance == null) {
			instance = new ImageAdType5Creator();
		}
		return instance;
	}

	private ImageAdType5Creator() {
	}

	@Override
	public View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		RelativeLayout rl = new RelativeLayout(context);
		ZXFADImageView img = image(context, unit, unit.getImageUrl(), windowW, windowH);
		rl.addView(img);
		addLogo(context, rl, unit, img.getId());
		return done(rl, adListener);
	}
}
