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
 * Image-text creative: title and description above the image.
 */
public class CreativeType2DefaultCreator extends SimpleAdCreator {

	private static CreativeType2DefaultCreator instance;

	public static synchronized CreativeType2DefaultCreator getInstance() {
		if (instance == null) {
			instance = new CreativeType2DefaultCreator();
		}
		return instance;
	}

	private CreativeType2DefaultCreator() {
	}

	@Override
	public View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		ZXFRelativeLayout rl = container(context, unit);
		LinearLayout col = new LinearLayout(context);
		col.setOrientation(LinearLayout.VERTICAL);
		col.addView(texts(context, unit));
		col.addView(image(context, unit, unit.getImageUrl(), windowW, scaledHeight(unit, windowW)));
		rl.addView(col);
		return done(rl, adListener);
	}
}
