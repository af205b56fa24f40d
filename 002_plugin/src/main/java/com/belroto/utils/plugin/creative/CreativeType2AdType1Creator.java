package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.utils.DisplayUtils;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.splash.ZXFADImageView;
import com.belroto.utils.plugin.splash.ZXFRelativeLayout;

/**
 * Image-text creative of a splash (ad type 1): image above, title and description below.
 */
public class CreativeType2AdType1Creator extends SimpleAdCreator {

	private static CreativeType2AdType1Creator instance;

	public static synchronized CreativeType2AdType1Creator getInstance() {
		if (instance == null) {
			instance = new CreativeType2AdType1Creator();
		}
		return instance;
	}

	private CreativeType2AdType1Creator() {
	}

	@Override
	public View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		ZXFRelativeLayout rl = container(context, unit);
		LinearLayout col = new LinearLayout(context);
		col.setOrientation(LinearLayout.VERTICAL);
		col.addView(image(context, unit, unit.getImageUrl(), windowW, isFullScreen && windowH != 0 ? windowH * 4 / 5 : scaledHeight(unit, windowW)));
		col.addView(texts(context, unit));
		rl.addView(col);
		return done(rl, adListener);
	}
}
