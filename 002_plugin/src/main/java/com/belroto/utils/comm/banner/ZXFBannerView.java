package com.belroto.utils.comm.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.AdViewListener;
import com.belroto.utils.comm.PM;
import com.belroto.utils.comm.ZXFAD;
import com.belroto.utils.comm.ZXFADListener;

import java.util.Map;

/**
 * The banner view the host puts in its layout; the plugin's banner fills it and refreshes it.
 */
public class ZXFBannerView extends RelativeLayout {

	private final IZXFB banner;

	public ZXFBannerView(Context context, Map<String, Object> data) {
		super(context);
		banner = PM.getInstance().getFactory(context).getBannerView(context, data);
		if (banner != null) {
			banner.bindAD(this);
		}
	}

	public void setAdListener(final AdViewListener listener) {
		if (banner == null) {
			return;
		}
		banner.setAdListener(new ZXFADListener() {
			@Override
			public void onReceiveAD() {
				listener.onAdReady();
			}

			@Override
			public void onNoAD(String msg, Exception e) {
				listener.onAdFailed(msg, -1, e == null ? null : e.toString());
			}

			@Override
			public void onUnsupportNativeAdType(ZXFAD ad) {
				listener.onAdFailed("Unsupported ad type", ad.getAdCreativeType(), ad.getAdId());
			}

			@Override
			public void onImgPrepared() {
				listener.onAdView(ZXFBannerView.this, null);
			}

			@Override
			public void onImgLoadFail() {
				listener.onAdFailed("Image load fail", -2, null);
			}

			@Override
			public void onADClicked() {
				listener.onAdOpen();
			}

			@Override
			public void onADDismiss() {
				listener.onAdClose();
			}
		});
	}

	/**
	 * Shows an ad and keeps refreshing it on the banner's play period.
	 */
	public void loadAd(Map<String, Object> params) {
		if (banner != null) {
			banner.startPlay(params);
		}
	}

	public void onPause() {
		if (banner != null) {
			banner.onPause();
		}
	}

	public void onResume() {
		if (banner != null) {
			banner.onResume();
		}
	}

	public void onDestroy() {
		if (banner != null) {
			banner.onDestroy();
		}
	}
}
