package com.belroto.utils.plugin.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belroto.utils.plugin.net.AdBean;

/**
 * Shows an HTML creative; reports its exposure when the page is loaded and its click on a tap.
 */
public class ZXFWebView extends WebView {

	public interface ZXFWebViewClickListener {
		void onAdWebViewClick(View clickView);
	}

	private AdBean adBean;
	private ZXFWebViewClickListener clickListener;
	private final Point down = new Point();

	public ZXFWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (adBean != null) {
					adBean.exposureAdOpen(ZXFWebView.this);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// a link inside the creative is the ad's click
				performAdClick(down, down);
				return true;
			}
		});
	}

	public void bindAdBean(AdBean adBean) {
		this.adBean = adBean;
	}

	public void setOnZXFWebViewClickListener(ZXFWebViewClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			down.set((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			performAdClick(down, new Point((int) event.getX(), (int) event.getY()));
		}
		return super.onTouchEvent(event);
	}

	private void performAdClick(Point d, Point u) {
		if (clickListener != null) {
			clickListener.onAdWebViewClick(this);
		}
		if (adBean != null) {
			adBean.onClick(new Point[] { new Point(d), new Point(u) }, this);
		}
	}

	/** Whether the system browser (com.android.browser) is installed. */
	public static boolean hasDefBrowser(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.android.browser", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
