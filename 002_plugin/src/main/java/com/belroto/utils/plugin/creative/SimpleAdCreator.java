package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.plugin.image.core.ImageLoader;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.splash.ZXFADImageView;
import com.belroto.utils.plugin.splash.ZXFRelativeLayout;
import com.belroto.utils.plugin.utils.ViewIdGenerator;

/**
 * Parts the image, image-text and text renderers share.
 */
abstract class SimpleAdCreator implements AdRenderer {

	static int scaledHeight(AdBean unit, int windowW) {
		return unit.getAdpWidth() == 0 ? 0 : unit.getAdpHeight() * windowW / unit.getAdpWidth();
	}

	static ZXFADImageView image(Context context, AdBean unit, String url, int w, int h) {
		ZXFADImageView img = new ZXFADImageView(context);
		img.setId(ViewIdGenerator.generateId());
		img.setLayoutParams(new RelativeLayout.LayoutParams(w == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : w,
				h == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : h));
		img.setAdjustViewBounds(true);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.bindADBean(unit);
		ImageLoader.getInstance().displayImage(url, img);
		return img;
	}

	static LinearLayout texts(Context context, AdBean unit) {
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText(unit.getTitle());
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		TextView desc = new TextView(context);
		desc.setText(unit.getDescription());
		desc.setTextColor(Color.DKGRAY);
		desc.setTextSize(13);
		desc.setMaxLines(2);
		desc.setEllipsize(TextUtils.TruncateAt.END);
		texts.addView(title);
		texts.addView(desc);
		return texts;
	}

	static ZXFRelativeLayout container(Context context, AdBean unit) {
		ZXFRelativeLayout rl = new ZXFRelativeLayout(context);
		rl.setBackgroundColor(Color.WHITE);
		rl.bindADBean(unit);
		return rl;
	}

	static void addLogo(Context context, RelativeLayout parent, AdBean unit, int relativeId) {
		if (!TextUtils.isEmpty(unit.getLogoUrl())) {
			ImageView logoImg = AdViewFactory.createCornerImageView(context, 0.0, relativeId, relativeId, 0);
			ImageLoader.getInstance().displayImage(unit.getLogoUrl(), logoImg, AdViewFactory.createImageOptions());
			parent.addView(logoImg);
		}
	}

	static View done(View view, ZXFADListener adListener) {
		if (adListener != null) {
			adListener.onImgPrepared();
		}
		return view;
	}
}
