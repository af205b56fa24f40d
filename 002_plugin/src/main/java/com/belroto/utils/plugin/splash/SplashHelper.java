package com.belroto.utils.plugin.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belroto.utils.comm.splash.IZXFSplash;
import com.belroto.utils.comm.splash.ZXFSplashADListener;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.comm.utils.LogUtils;
import com.belroto.utils.plugin.creative.AdRenderer;
import com.belroto.utils.plugin.creative.AdViewFactory;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.net.AdListener;
import com.belroto.utils.plugin.net.AdRequest;
import com.belroto.utils.plugin.utils.AdParams;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Splash ad: requests one ad and shows it full size in the host's container.
 */
public class SplashHelper implements IZXFSplash {

	private final WeakReference<Activity> activityRef;
	private final Map<String, Object> data;
	private ViewGroup container;
	private ZXFSplashADListener listener;

	public SplashHelper(Activity activity, Map<String, Object> data) {
		this.activityRef = new WeakReference<Activity>(activity);
		this.data = data;
	}

	@Override
	public void fetchAndShowIn(ViewGroup container, ZXFSplashADListener listener) {
		this.container = container;
		this.listener = listener;
		AdRequest request = new AdRequest("https://api.adplatform.example/v2/yd3/mview", AdParams.build(data), 1);
		request.setListener(new AdListener() {
			@Override
			public boolean runOnMainThread() {
				return true;
			}

			@Override
			public void onRequestADSuccess(AdBean adBean) {
				SplashHelper.this.onAd(adBean);
			}

			@Override
			public void onRequestADFail(String msg, Exception e) {
				if (SplashHelper.this.listener != null) {
					SplashHelper.this.listener.onNoAD(msg, e);
				}
			}
		});
		AdvExecutor.getInstance().execute(request);
	}

	void onAd(AdBean adBean) {
		Activity activity = activityRef.get();
		if (activity == null || container == null) {
			LogUtils.e("ZXF_ADSDK_TAG", "Activity is released while binding splash ad!");
			return;
		}
		if (listener != null) {
			listener.onReceiveAD();
		}
		AdRenderer render = AdViewFactory.selectRenderer(adBean);
		if (render == null) {
			if (listener != null) {
				listener.onUnsupportNativeAdType(adBean);
			}
			return;
		}
		int w = container.getWidth() != 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
		int h = container.getHeight() != 0 ? container.getHeight()
				: activity.getResources().getDisplayMetrics().heightPixels;
		View view = render.render(activity, adBean, w, h, listener, true);
		container.removeAllViews();
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onDestroy() {
		if (container != null) {
			container.removeAllViews();
		}
		container = null;
		listener = null;
	}
}
