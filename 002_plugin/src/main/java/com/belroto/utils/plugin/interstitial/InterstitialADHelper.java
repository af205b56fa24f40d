/*
 * Fetches one interstitial ad and shows it either in a full-screen translucent dialog or through a
 * view the host places itself. prepare reads size and position from the parameter map and starts
 * an asynchronous request. Its callback stores the result in currentAd and, for image creatives,
 * loads the bitmap before reporting onImgPrepared. The show methods must come after that, since
 * they all return early while currentAd is null. The creative type picks the view builder: type 4
 * becomes an HTML web view with a close button, and types 1 and 2 go through a renderer chosen by
 * AdViewFactory.
 */
package com.belroto.utils.plugin.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.interstitial.IZXFInterstitialHelper;
import com.belroto.utils.comm.interstitial.IZXFInterstitialListener;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.comm.utils.DisplayUtils;
import com.belroto.utils.comm.utils.LogUtils;
import com.belroto.utils.plugin.creative.AdRenderer;
import com.belroto.utils.plugin.creative.AdViewFactory;
import com.belroto.utils.plugin.creative.ConfigurableAdRenderer;
import com.belroto.utils.plugin.image.core.ImageListener;
import com.belroto.utils.plugin.image.core.ImageLoader;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.net.AdListener;
import com.belroto.utils.plugin.net.AdRequest;
import com.belroto.utils.plugin.utils.AdParams;
import com.belroto.utils.plugin.utils.ViewIdGenerator;
import com.belroto.utils.plugin.web.ZXFWebView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Interstitial advertising Helper.
 */
public class InterstitialADHelper implements IZXFInterstitialHelper {

    /**
     * Advertisements are received callback
     */
    ZXFADListener adListener;

    /**
     * Current display advertisements
     */
    AdBean currentAd;

    /**
     * Dialog that shows the interstitial
     */
    Dialog dialog;

    /**
     * Interstitial size
     */
    private int adViewWidth, adViewHeight;

    /**
     * Slot position copied onto each received ad; it keeps its earlier value when prepare gets no
     * position entry.
     */
    int position;

    /**
     * Interstitial advertising request interface
     */
    private AdListener adRequestListener = new AdListener() {
        @Override
        public boolean runOnMainThread() {
            return true;
        }

        @Override
        public void onRequestADSuccess(final AdBean ad) {
            if (adListener != null)
                adListener.onReceiveAD();
            // Stored here and read by every show path; a later successful request replaces it.
            currentAd = ad;
            ad.setPosition(position);
            if (currentAd.getAdCreativeType() == 4) {
                if (adListener != null)
                    adListener.onImgPrepared();
            } else if (currentAd.getAdCreativeType() == 1 || currentAd.getAdCreativeType() == 2) {
                // The listener is captured now, so an image that finishes after prepare is called
                // again with another listener still reports to the one that asked for it.
                final ZXFADListener listener = adListener;
                ImageListener imgListener = new ImageListener() {
                    @Override
                    public void onLoadingComplete(Bitmap bitmap) {
                        // With no listener to hand the bitmap to, it is recycled rather than kept
                        // on the ad.
                        if (listener != null) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                ad.setBitmap(bitmap);
                                listener.onImgPrepared();
                            } else
                                listener.onNoAD("Bitmap is released.", null);
                        } else if (bitmap != null)
                            bitmap.recycle();
                    }

                    @Override
                    public void onLoadingFail(String errorMsg) {
                        // A failed image is reported twice: as no ad, with the loader's message
                        // and no exception, and as an image load failure.
                        if (listener != null) {
                            listener.onNoAD(errorMsg, null);
                            listener.onImgLoadFail();
                        }
                    }
                };
                ImageLoader.getInstance().display(ad.getImageUrl(), imgListener);
            } else {
                // Any creative type other than 1, 2 or 4 is handed back to the caller, but
                // currentAd still holds it, and createAdView returns null for it, so the Activity
                // path shows nothing.
                if (adListener != null)
                    adListener.onUnsupportNativeAdType(ad);
            }
        }

        @Override
        public void onRequestADFail(String error, Exception ex) {
            if (adListener != null) {
                adListener.onNoAD(error, ex);
            }
        }
    };
    /**
     * Interstitial context
     */
    private WeakReference<Context> contextRef;

    /**
     * Only a weak reference is kept, so the helper does not hold the host alive; a null context
     * leaves contextRef null and makes show() do nothing.
     */
    public InterstitialADHelper(Context context) {
        if (context != null)
            contextRef = new WeakReference<>(context);
    }

    @Override
    public void prepare(Map<String, Object> adParams, ZXFADListener listener) {
        // A null listener keeps the one from a previous prepare.
        if (listener != null)
            adListener = listener;
        Object w = adParams.get("zxf_adview_width");
        Object h = adParams.get("zxf_adview_height");
        // Sizes must be Integer values; a missing key resets the size to 0, which createWebAdView
        // turns into a 200dp default.
        if (w != null) {
            adViewWidth = (Integer) w;
        } else {
            adViewWidth = 0;
        }
        if (h != null) {
            adViewHeight = (Integer) h;
        } else {
            adViewHeight = 0;
        }
        Object o = adParams.get("position");
        if (o != null)
            position = (Integer) o;
        Map<String, String> params = AdParams.fromMap(adParams);
        // Interstitial advertising
        params.put("postion", "3");
        // The request runs on AdvExecutor and its results come back through adRequestListener, so
        // prepare returns before any ad is known.
        AdRequest request = new AdRequest("https://api.adserver.example/v2/yd3/mview", params, 3);
        request.setListener(adRequestListener);
        AdvExecutor.getInstance().execute(request);
    }

    /**
     * The creation of advertisement
     */
    private View createAdView(Context context, AdBean ad, int maskAlpha,
                              View.OnClickListener confirmLis, View.OnClickListener cancleListener) {
        View view = null;
        // Dispatches on the stored ad's creative type rather than the ad argument; every caller
        // passes currentAd, so the two agree.
        if (currentAd.getAdCreativeType() == 4) {
            if (context != null)
                view = createWebAdView(context, ad, maskAlpha, confirmLis, cancleListener);
            else
                LogUtils.e("ZXF_ADSDK_TAG", "Context is null!");
        } else if (currentAd.getAdCreativeType() == 1 || currentAd.getAdCreativeType() == 2) {
            view = createSdkAdView(context, ad, maskAlpha, confirmLis, cancleListener);
        }
        return view;
    }

    @Override
    public void showWithBackground(Context context) {
        if (currentAd == null || context == null) {
            LogUtils.e("ZXF_ADSDK_TAG", "AD data is null?" + (currentAd == null) + "  Context is null?" + (context == null));
            return;
        }
        // An alpha of 150 out of 255 gives the web layout a partly see-through backdrop and makes
        // the renderer mask color black; show(Context) uses 0 instead.
        displayAd(context, 150);
    }

    @Override
    public void show(Context context) {
        if (currentAd == null || context == null) {
            LogUtils.e("ZXF_ADSDK_TAG", "AD data is null?" + (currentAd == null) + "  Context is null?" + (context == null));
            return;
        }
        displayAd(context, 0);
    }

    private void displayAd(Context context, int maskAlpha) {
        // An Activity can host the dialog directly; any other context needs the listener to supply
        // click handlers and place the view itself.
        if (context instanceof Activity) {
            View.OnClickListener confirmLis = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (adListener != null) {
                        adListener.onADClicked();
                    }
                }
            };
            View.OnClickListener cancleListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            };
            View view = createAdView(context, currentAd, maskAlpha, confirmLis, cancleListener);
            if (view != null) {
                // Dismissing the previous dialog first keeps at most one on screen, and fires
                // onADDismiss for it through its own dismiss listener.
                if (dialog != null)
                    dialog.dismiss();
                dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(view);
                // Not cancelable, so the back key does not close it; only the close view, a click
                // on the ad or closeAD do.
                dialog.setCancelable(false);
                DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (adListener != null)
                            adListener.onADDismiss();
                    }
                };
                dialog.setOnDismissListener(dismiss);
                dialog.show();
                // Exposure is reported with the displayed view only after the dialog is shown.
                currentAd.exposureAdOpen(view);
            }
        } else {
            if (adListener instanceof IZXFInterstitialListener) {
                IZXFInterstitialListener interstitialListener = (IZXFInterstitialListener) adListener;
                // Handlers come from the listener so that closing and clicking follow the host's
                // own container instead of a dialog.
                View.OnClickListener confirmLis = interstitialListener.generateAdClicker(currentAd);
                View.OnClickListener cancleListener = interstitialListener.generateCancelClicker(currentAd);
                View view = createAdView(context, currentAd, maskAlpha, confirmLis, cancleListener);
                interstitialListener.generateInterstitialView(view);
                currentAd.exposureAdOpen(view);
            } else {
                LogUtils.e("ZXF_ADSDK_TAG", "Please select the IZXFInterstitialListener");
            }
        }
    }

    @Override
    public void show() {
        // Uses the context saved by the constructor or by the last image-ad render, and always
        // shows with the dimmed background; after onDestroy contextRef is null and nothing
        // happens.
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context == null) {
                LogUtils.e("ZXF_ADSDK_TAG", "Interstitial host context is released");
                return;
            }
            showWithBackground(context);
        }
    }

    @Override
    public void closeAD() {
        // Has no effect on a view handed to IZXFInterstitialListener, since only the dialog path
        // sets dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * Web type of advertising
     */
    private View createWebAdView(Context context, AdBean ad, int maskAlpha, View.OnClickListener confirmLis,
                                 View.OnClickListener cancleListener) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundColor(Color.rgb(59, 62, 72));
        // Alpha applies to the background drawable only, so the web view and close button stay
        // opaque; 0 makes the backdrop fully transparent.
        rl.getBackground().setAlpha(maskAlpha);
        final ZXFWebView webview = new ZXFWebView(context);
        // Any click inside the web content is forwarded to the confirm listener, which in the
        // dialog path dismisses the dialog and reports onADClicked.
        webview.setOnZXFWebViewClickListener(new ZXFWebView.ZXFWebViewClickListener() {
            @Override
            public void onAdWebViewClick(View clickView) {
                if (confirmLis != null)
                    confirmLis.onClick(webview);
            }
        });
        // An id is required so the close and logo views can be aligned to the web view's corners.
        webview.setId(ViewIdGenerator.generateId());
        webview.bindAdBean(ad);
        webview.loadDataWithBaseURL("http://localhost/", ad.getHTML(), "text/html;charset=utf-8", null, null);
        int width;
        int height;
        int defaultSize = DisplayUtils.dp2px(200);
        // Example: prepare without zxf_adview_width leaves adViewWidth 0, so width becomes
        // dp2px(200); a nonzero value is used unchanged as pixels.
        if (adViewWidth == 0)
            width = defaultSize;
        else
            width = adViewWidth;
        if (adViewHeight == 0)
            height = defaultSize;
        else
            height = adViewHeight;
        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(width, height);
        wvlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView closeView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DisplayUtils.dp2px(18), DisplayUtils.dp2px(18));
        // Aligning the right and top edges places the 18dp close icon over the web view's
        // top-right corner.
        lp.addRule(RelativeLayout.ALIGN_RIGHT, webview.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, webview.getId());
        closeView.setLayoutParams(lp);
        ImageLoader.getInstance().display("assets://adxclose.png", closeView);
        closeView.setOnClickListener(cancleListener);
        rl.addView(webview, wvlp);
        rl.addView(closeView);
        // The logo is optional and only added when the ad carries a logo URL.
        if (!TextUtils.isEmpty(ad.getLogoUrl())) {
            ImageView logoView = AdViewFactory.createCornerImageView(context, 0.0, webview.getId(), webview.getId(), 0);
            ImageLoader.getInstance().display(ad.getLogoUrl(), logoView, AdViewFactory.createImageOptions());
            rl.addView(logoView);
        }
        return rl;
    }

    /**
     * Image type of advertising
     */
    private View createSdkAdView(Context context, AdBean ad, int maskAlpha, View.OnClickListener confirmLis,
                                 View.OnClickListener cancleListener) {
        // The passed context replaces the saved one, so a later show() reuses the context of the
        // most recent image-ad render.
        if (context != null) {
            if (contextRef != null)
                contextRef.clear();
            contextRef = new WeakReference<>(context);
        }
        View view;
        Context host = contextRef.get();
        AdRenderer adRenderer = AdViewFactory.selectRenderer(ad);
        // Configurable renderers get the click and cancel handlers and the mask color through a
        // callback and are sized to adViewWidth, while others get only the screen width; both get
        // height 0.
        if (adRenderer instanceof ConfigurableAdRenderer) {
            ConfigurableAdRenderer configurableAdRenderer = (ConfigurableAdRenderer) adRenderer;
            configurableAdRenderer.setCallback(new ConfigurableAdRenderer.ConfigurableAdCallback() {
                @Override
                public View.OnClickListener getClickListener() {
                    return confirmLis;
                }

                @Override
                public View.OnClickListener getCancelListener() {
                    return cancleListener;
                }

                @Override
                public String getPreferredMaskColor() {
                    // For maskAlpha==0, use #FFFFFF; otherwise, use #000000
                    return maskAlpha == 0 ? "#FFFFFF" : "#000000";
                }
            });
            view = configurableAdRenderer.render(host, ad, adViewWidth, 0, adListener, false);
        } else {
            view = adRenderer.render(host, ad, DisplayUtils.SCREAN_WIDTH_PX, 0, adListener, false);
        }
        return view;
    }
}
