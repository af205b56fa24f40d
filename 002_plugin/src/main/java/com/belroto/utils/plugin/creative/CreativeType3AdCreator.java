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
 * Text creative: title and description; a tap on it is the ad click.
 */
public class CreativeType3AdCreator extends SimpleAdCreator {

	private static CreativeType3AdCreator instance;

	public static synchronized CreativeType3AdCreator getInstance() {
		if (instance == null) {
			instance = new CreativeType3AdCreator();
		}
		return instance;
	}

	private CreativeType3AdCreator() {
	}

	@Override
	public View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		ZXFRelativeLayout rl = container(context, unit);
		int pad = DisplayUtils.dp2px(8);
		rl.setPadding(pad, pad, pad, pad);
		rl.addView(texts(context, unit));
		return done(rl, adListener);
	}
}
