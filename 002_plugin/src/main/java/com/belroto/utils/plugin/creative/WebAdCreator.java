/*
 * Renders an HTML ad in a ZXFWebView sized from the window and the ad slot. The web view sits
 * inside a RelativeLayout that may also hold a splash skip view and a corner logo. The renderer
 * then signals onImgPrepared. It is a singleton with no per-call state.
 */
package com.belroto.utils.plugin.creative;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.splash.ZXFSplashADListener;
import com.belroto.utils.plugin.image.core.ImageLoader;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.utils.ViewIdGenerator;
import com.belroto.utils.plugin.web.ZXFWebView;

public class WebAdCreator implements AdRenderer {

    private static WebAdCreator instance;

    public static WebAdCreator getInstance() {
        if (instance == null) {
            synchronized (WebAdCreator.class) {
                if (instance == null) {
                    instance = new WebAdCreator();
                }
            }
        }
        return instance;
    }

    private WebAdCreator() {
    }

    @Override
    public View createView(Context mContext, AdBean adUnit, int windowW, int windowH, final ZXFADListener adListener,
            boolean isFullScreen) {
        ZXFWebView webView = new ZXFWebView(mContext);
        webView.bindAdBean(adUnit);
        webView.setId(ViewIdGenerator.generateId());

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // 按广告位宽高比计算的高度
        double scaledHeight = ((double) (adUnit.getAdpHeight() * windowW) / adUnit.getAdpWidth());
        // Any nonzero windowH wins whether or not the ad is full screen. Only windowH 0 falls back
        // to the slot ratio. For example, a 600x500 slot with windowW 1080 gives 900 px.
        int webNewHeight = 0;
        if (isFullScreen && windowH != 0) {
            webNewHeight = windowH;
        } else {
            if (windowH == 0) {
                webNewHeight = (int) scaledHeight;
            } else {
                webNewHeight = windowH;
            }
        }
        webView.setLayoutParams(new RelativeLayout.LayoutParams(windowW, webNewHeight));

        String html = adUnit.getHTML();
        // The HTML is loaded with a fixed http base URL, so relative references in the markup
        // resolve against it.
        webView.loadDataWithBaseURL("http://localhost/", html, "text/html;charset=utf-8", null, null);
        relativeLayout.addView(webView);
        // The tag lets callers reach the web view from the returned container.
        relativeLayout.setTag(webView);
        // Only splash listeners supply a skip view. It is added after the web view so it is drawn
        // above it.
        if (adListener instanceof ZXFSplashADListener) {
            ZXFSplashADListener splashListener = (ZXFSplashADListener) adListener;
            View skipView = splashListener.generateSkipView();
            if (skipView != null) {
                relativeLayout.addView(skipView);
            }
        }
        if (!TextUtils.isEmpty(adUnit.getLogoUrl())) {
            ImageView logoImg = AdViewFactory.createCornerImageView(mContext, 0.0, webView.getId(), webView.getId(), 0);
            ImageLoader.getInstance().displayImage(adUnit.getLogoUrl(), logoImg, AdViewFactory.createImageOptions());
            relativeLayout.addView(logoImg);
        }
        // Called right after loading starts, not when the page finishes.
        if (adListener != null) {
            adListener.onImgPrepared();
        }
        return relativeLayout;
    }
}
