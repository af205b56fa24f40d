/*
 * Requests an icon ad and renders it against a weakly held Context. requestIcon stores the
 * listener, size and position in fields, then sends a request whose response arrives at
 * requestCallback, which reads those fields back to render. This class does not attach the
 * rendered view anywhere. Lifecycle hooks other than onDestroy do nothing, and onDestroy drops the
 * listener and the context so that later responses are only logged.
 */
package com.belroto.utils.plugin.icon;

import android.content.Context;
import android.content.Intent;

import com.belroto.utils.comm.icon.IADIcon;
import com.belroto.utils.comm.icon.IADIconLoadingListener;
import com.belroto.utils.comm.utils.AdvExecutor;
import com.belroto.utils.comm.utils.DisplayUtils;
import com.belroto.utils.comm.utils.LogUtils;
import com.belroto.utils.plugin.creative.AdRenderer;
import com.belroto.utils.plugin.creative.AdViewFactory;
import com.belroto.utils.plugin.net.AdBean;
import com.belroto.utils.plugin.net.AdListener;
import com.belroto.utils.plugin.net.AdRequest;
import com.belroto.utils.plugin.utils.AdParams;

import java.lang.ref.WeakReference;
import java.util.Map;

public class IconHelper implements IADIcon {

	IADIconLoadingListener loadingListener;
	private AdListener requestCallback = new AdListener() {

		@Override
		public boolean runOnMainThread() {
			return true;
		}

		@Override
		public void onRequestADSuccess(AdBean adBean) {
			if (loadingListener != null) {
				loadingListener.onReceiveAD();
			}
			// Position and size are read from the fields at response time, so a newer requestIcon
			// call made before this response arrives changes how it renders.
			adBean.setPosition(position);
			AdRenderer render = AdViewFactory.selectRenderer(adBean);
			if (contextRef != null) {
				Context context = contextRef.get();
				if (context != null) {
					render.render(context, adBean, adWidth, adHeight, loadingListener,
							false);
				} else {
					LogUtils.e("Context instance is release!");
				}
			} else {
				LogUtils.e("The context instance may be null while creating iconHelper instance!");
			}
		}

		@Override
		public void onRequestADFail(String msg, Exception e) {
			if (loadingListener != null) {
				loadingListener.onNoAD(msg, e);
			}
		}
	};
	WeakReference<Context> contextRef;
	/**
	 * Both sides default to 32dp and keep whatever the last request set when later requests omit
	 * them.
	 */
	int adWidth = DisplayUtils.dp2px(32);
	int adHeight = DisplayUtils.dp2px(32);
	int position;

	/**
	 * A null context leaves contextRef null, so every response is only logged.
	 */
	public IconHelper(Context context) {
		if (context != null) {
			contextRef = new WeakReference<Context>(context);
		}
	}

	public void onPause() {
	}

	public void onResume() {

	}

	public void onDestroy() {
		loadingListener = null;
		if (contextRef != null) {
			contextRef.clear();
		}
		contextRef = null;
	}

	public void onCreate() {

	}

	public void onBind(Intent intent) {

	}

	public void onStartCommand(Intent intent, int flags, int startId) {

	}

	@Override
	public void requestIcon(Map<String, Object> params,
			IADIconLoadingListener loadingListener) {
		// A null listener keeps the previously stored one rather than clearing it.
		if (loadingListener != null) {
			this.loadingListener = loadingListener;
		}
		Object zxf_adview_width = params.get("zxf_adview_width");
		Object zxf_adview_height = params.get("zxf_adview_height");

		if (zxf_adview_width != null) {
			adWidth = (int) zxf_adview_width;
		}
		if (zxf_adview_height != null) {
			adHeight = (int) zxf_adview_height;
		}
		Object position = params.get("position");
		if (position != null) {
			this.position = (int) position;
		}
		Object customUrl = params.get("icon_custom_url");
		Map<String, String> build = AdParams.build(params);
		// The resolved size is written into the request params as strings, replacing any values
		// under those keys; for example, a request with no size sends the 32dp pixel value for
		// both.
		build.put("zxf_adview_width", String.valueOf(adWidth));
		build.put("zxf_adview_height", String.valueOf(adHeight));
		if (customUrl != null) {
			// Any custom URL object is sent in its string form.
			build.put("icon_custom_url", customUrl + "");
		}
		AdRequest adRequest = new AdRequest(
				"https://api.adplatform.example/v2/yd3/mview", build,
				5);
		adRequest.setListener(requestCallback);
		AdvExecutor.getInstance().execute(adRequest);
	}
}
