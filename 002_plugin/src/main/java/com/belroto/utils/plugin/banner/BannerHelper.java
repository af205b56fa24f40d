/*
 * Shows a banner inside a host-supplied container and can keep refreshing it on a timer. loadAd
 * sends a single request, while startPlay schedules BannerRefreshTask, which repeats the request
 * and routes each response through requestCallback, the shared path that renders into the
 * container. The size and position fields set by loadAd or startPlay are read when each response
 * arrives, and adParams is kept so that onResume can rebuild the task. bindAD must supply a
 * container before responses arrive, because responses are dropped while it is null. onPause,
 * onResume and onDestroy follow the host Activity's lifecycle.
 */
package com.belroto.utils.plugin.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belroto.utils.comm.ZXFADListener;
import com.belroto.utils.comm.banner.IZXFB;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.comm.utils.DisplayUtils;
import com.belroto.utils.comm.utils.LogUtils;
import com.belroto.utils.plugin.creative.AdRenderer;
import com.belroto.utils.plugin.creative.AdViewFactory;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.net.AdListener;
import com.belroto.utils.plugin.net.AdRequest;
import com.belroto.utils.plugin.utils.AdParams;
import com.belroto.utils.plugin.web.ZXFWebView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;

public class BannerHelper implements IZXFB {

	ZXFWebView webView;
	/**
	 * One timer backs every refresh task; onDestroy cancels and nulls it, after which onResume
	 * skips scheduling.
	 */
	private Timer timer = new Timer();
	/**
	 * Interval used when onResume reschedules; startPlay overwrites it with the clamped play
	 * period.
	 */
	private long playPeriod = 1000 * 15L;
	/**
	 * Set only when onPause cancels a live task, so onResume restarts refreshing only if it was
	 * running.
	 */
	private boolean paused = false;
	ViewGroup container;
	private Map<String, String> adParams;
	private BannerRefreshTask refreshTask;
	int adWidth;
	int adHeight;
	int position;
	ZXFADListener adListener;
	/**
	 * Held weakly so a pending response does not keep a finished Activity alive; responses that
	 * arrive after it is collected are logged and skipped.
	 */
	WeakReference<Activity> activityRef;

	public BannerHelper(Activity context) {
		activityRef = new WeakReference<Activity>(context);
	}

	public void bindAD(ViewGroup container) {
		if (container != null) {
			this.container = container;
		}
	}

	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		// paused is raised only when a task existed, so pausing a banner that was never started
		// does not make onResume start one.
		if (!paused && refreshTask != null) {
			paused = true;
		}
	}

	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
		if (paused) {
			paused = false;
			// A cancelled TimerTask cannot be scheduled again, so a fresh task is built from the
			// saved params; the first refresh comes one full period after resuming.
			refreshTask = new BannerRefreshTask(this, adParams);
			if (timer != null) {
				timer.schedule(refreshTask, playPeriod, playPeriod);
			}
		}
	}

	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		refreshTask = null;
		timer = null;
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
	}

	@Override
	public void loadAd(Map<String, Object> params) {
		// Width defaults to the screen width and height to 0 when absent; the values must be
		// Integer objects or the cast throws.
		Object zxf_adview_width = params.get("zxf_adview_width");
		Object zxf_adview_height = params.get("zxf_adview_height");
		if (zxf_adview_width != null) {
			adWidth = (int) zxf_adview_width;
		} else {
			adWidth = DisplayUtils.SCREAN_WIDTH_PX;
		}
		if (zxf_adview_height != null) {
			adHeight = (int) zxf_adview_height;
		} else {
			adHeight = 0;
		}
		Object position = params.get("position");
		if (position != null) {
			this.position = (int) position;
		}

		Map<String, String> build = AdParams.build(params);
		this.adParams = build;
		AdRequest adRequest = new AdRequest(
				"https://api.adplatform.example/v2/yd3/mview", build,
				2);
		adRequest.setListener(requestCallback);
		AdvExecutor.getInstance().execute(adRequest);
	}

	AdListener requestCallback = new AdListener() {

		@Override
		public boolean runOnMainThread() {
			return true;
		}

		@Override
		public void onRequestADSuccess(AdBean adBean) {
			// Responses that arrive while no container is bound are dropped without notifying the
			// listener.
			if (container != null) {
				if (adListener != null) {
					adListener.onReceiveAD();
				}
				adBean.setPosition(position);
				AdRenderer render = AdViewFactory.selectRenderer(adBean);
				if (render != null) {
					Activity activity = activityRef.get();
					if (activity != null) {
						// HTML creative: reuse the existing web view
						if (adBean.getAdCreativeType() == 4
								&& webView != null) {
							webView.bindAdBean(adBean);
							String html = adBean.getHTML();
							LogUtils.d(html);
							webView.loadDataWithBaseURL("http://localhost/",
									html, "text/html;charset=utf-8", null,
									null);
						} else {
							container.removeAllViews();
							View view = render.render(activity, adBean,
									adWidth, adHeight, adListener, false);
							// A width of 0 becomes MATCH_PARENT, and height always wraps content;
							// for example, adWidth 720 gives a view 720px wide.
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									adWidth == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
											: adWidth,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							view.setLayoutParams(params);
							container.addView(view);

							// A rendered view tagged with a ZXFWebView is remembered so the next
							// type 4 response can reuse it.
							Object tag = view.getTag();
							if (tag != null && tag instanceof ZXFWebView) {
								webView = (ZXFWebView) tag;
							}
						}
					} else {
						LogUtils.e("ZXF_ADSDK_TAG",
								"Activity is released while binding ad!");
					}

				} else if (adListener != null)
					adListener.onUnsupportNativeAdType(adBean);
			}
		}

		@Override
		public void onRequestADFail(String msg, Exception e) {
			if (adListener != null) {
				adListener.onNoAD(msg, e);
			}
		}
	};

	@Override
	public void setAdListener(ZXFADListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void startPlay(Map<String, Object> params) {

		Object zxf_adview_width = params.get("zxf_adview_width");
		Object zxf_adview_height = params.get("zxf_adview_height");
		if (zxf_adview_width != null) {
			adWidth = (int) zxf_adview_width;
		} else {
			adWidth = DisplayUtils.SCREAN_WIDTH_PX;
		}
		if (zxf_adview_height != null) {
			adHeight = (int) zxf_adview_height;
		} else {
			adHeight = 0;
		}
		Object position = params.get("position");
		if (position != null) {
			this.position = (int) position;
		}
		// The period is clamped to at least 15 seconds: play_period 5000L becomes 15000, while
		// 30000L stays 30000. The value must be a Long object.
		long period = 1000 * 15L;
		Object playPeriod = params.get("play_period");
		if (playPeriod != null) {
			period = (Long) playPeriod;
			if (1000 * 15L >= period) {
				period = 1000 * 15L;
			}
		} else {
			LogUtils.e("ZXF_ADSDK_TAG",
					"Play period is null,default period is 15*1000L");
		}
		this.playPeriod = period;
		Map<String, String> build = AdParams.build(params);
		startTimer(build, period);
	}

	/**
	 * Cancels any running task first so that only one refresh task is scheduled at a time; the
	 * first refresh fires after one second.
	 */
	private void startTimer(Map<String, String> build, long period) {
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		this.adParams = build;
		refreshTask = new BannerRefreshTask(this, adParams);
		timer.schedule(refreshTask, 1000, period);
	}

	@Override
	public void stopPlay() {
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTask = null;
		// Clearing paused keeps a later onResume from restarting a stopped banner.
		paused = false;
	}
}
