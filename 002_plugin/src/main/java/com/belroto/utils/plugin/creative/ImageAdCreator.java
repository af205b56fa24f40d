/*
 * Renders an image ad as a dark, full-size RelativeLayout. Inside it sits a white, padded
 * container holding the ad image, an 18dp close icon at the image's right edge, and, when a logo
 * URL exists, a logo at the image's bottom-right. Each view is passed to the optional
 * AdViewCallback under a string key before assembly, so the callback can adjust it. The renderer
 * is a singleton whose callback field is shared by all renders.
 */
package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.utils.DisplayUtils;
import com.belroto.utils.plugin.image.core.ImageLoader;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.splash.ZXFADImageView;
import com.belroto.utils.plugin.splash.ZXFRelativeLayout;
import com.belroto.utils.plugin.utils.ViewIdGenerator;

public class ImageAdCreator implements ConfigurableAdRenderer {

    private static ImageAdCreator instance;

    /**
     * Because the instance is shared, setting a callback replaces it for every later createView
     * call.
     */
    private AdViewCallback callback;

    public static ImageAdCreator getInstance() {
        if (instance == null) {
            synchronized (ImageAdCreator.class) {
                if (instance == null) {
                    instance = new ImageAdCreator();
                }
            }
        }
        return instance;
    }

    private ImageAdCreator() {
    }

    @Override
    public void setCallback(AdViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public View createView(Context context, AdBean unit, int windowW, int windowH, final ZXFADListener adListener,
            boolean isFullScreen) {
        // Keeps the ad slot's aspect ratio at window width. For example, a 640x100 slot with
        // windowW 1080 gives 168.75, stored later as 168 px. A slot height of 0 gives 0 here.
        double imgNewhHeight = (double) (unit.getAdpHeight() * windowW) / unit.getAdpWidth();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setBackgroundColor(Color.rgb(0x3b, 0x3e, 0x48));
        if (callback != null) {
            callback.onViewCreated("1_parent", relativeLayout, unit);
        }
        ZXFRelativeLayout imageContainer_rl = new ZXFRelativeLayout(context);
        imageContainer_rl.setId(ViewIdGenerator.generateId());
        imageContainer_rl.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
        // This padding is in raw pixels, not dp.
        imageContainer_rl.setPadding(6, 6, 6, 6);
        imageContainer_rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageContainer_rl.setGravity(Gravity.CENTER);
        imageContainer_rl.bindADBean(unit);
        if (callback != null) {
            callback.onViewCreated("2_container", imageContainer_rl, unit);
        }
        RelativeLayout.LayoutParams iLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The image gets an explicit size only when the computed height is nonzero. Otherwise it
        // wraps its content.
        if (0.0 != imgNewhHeight) {
            iLayoutParams = new RelativeLayout.LayoutParams(windowW, (int) imgNewhHeight);
        }
        ZXFADImageView img = new ZXFADImageView(context);
        img.setId(ViewIdGenerator.generateId());
        img.setLayoutParams(iLayoutParams);
        img.bindADBean(unit);
        img.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(unit.getImageUrl(), img);
        if (callback != null) {
            callback.onViewCreated("3_image", img, unit);
        }
        ImageView close_img = new ImageView(context);
        RelativeLayout.LayoutParams cLayouParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(18.0F),
                DisplayUtils.dp2px(18.0F));
        // With no vertical rule, the close icon sits at the container's top, flush with the
        // image's right edge.
        cLayouParams.addRule(RelativeLayout.ALIGN_RIGHT, img.getId());
        close_img.setLayoutParams(cLayouParams);
        ImageLoader.getInstance().displayImage("assets://adxclose.png", close_img);
        if (callback != null) {
            callback.onViewCreated("3_cancel_image", close_img, unit);
        }
        ImageView logoImg = null;
        if (!TextUtils.isEmpty(unit.getLogoUrl())) {
            // Scaling by windowW / adpWidth makes the logo grow with the image. A margin of 0
            // keeps its bottom flush with the image's bottom.
            logoImg = AdViewFactory
                    .createCornerImageView(context, (double) windowW / unit.getAdpWidth(), img.getId(), img.getId(), 0);
            ImageLoader.getInstance().displayImage(unit.getLogoUrl(), logoImg, AdViewFactory.createImageOptions());
            if (callback != null) {
                callback.onViewCreated("2_adImage", logoImg, unit);
            }
        }

        // Adding order sets drawing order, so the close icon and logo are drawn over the image.
        imageContainer_rl.addView(img);
        imageContainer_rl.addView(close_img);
        if (logoImg != null) {
            imageContainer_rl.addView(logoImg);
        }
        relativeLayout.addView(imageContainer_rl);
        return relativeLayout;
    }
}
