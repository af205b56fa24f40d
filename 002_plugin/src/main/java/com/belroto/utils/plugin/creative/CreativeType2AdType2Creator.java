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
 * Image-text creative of a banner (ad type 2): small image left, title and description right.
 */
public class CreativeType2AdType2Creator extends SimpleAdCreator {

	private static CreativeType2AdType2Creator instance;

	public static synchronized CreativeType2AdType2Creator getInstance() {
		if (instance == null) {
			instance = new CreativeType2AdType2Creator();
		}
		return instance;
	}

	private CreativeType2AdType2Creator() {
	}

	@Override
	public View createView(Context context, AdBean unit, int windowW, int windowH, ZXFADListener adListener,
			boolean isFullScreen) {
		ZXFRelativeLayout rl = container(context, unit);
		int side = windowH != 0 ? windowH : DisplayUtils.dp2px(50);
		ZXFADImageView img = image(context, unit, TextUtils.isEmpty(unit.getImgSmInPlugin()) ? unit.getImageUrl() : unit.getImgSmInPlugin(), side, side);
		rl.addView(img);
		LinearLayout texts = texts(context, unit);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, img.getId());
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = DisplayUtils.dp2px(8);
		rl.addView(texts, lp);
		return done(rl, adListener);
	}
}
