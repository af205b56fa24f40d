/*
 * Abstract base for screens that show a page in a WebView. A subclass sets a layout holding the
 * activity_webview, pb and swipe_container views, then calls initWebView. initWebView wires page
 * progress, downloads, pull-to-refresh and settings, and calls loadContent once. loadContent is
 * the subclass hook for loading the page and also runs on every pull-to-refresh. The Back key
 * walks back through the WebView's history before it closes the screen.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.wo.R;

@SuppressLint("SetJavaScriptEnabled")
public abstract class WebViewActivity extends BaseActivity {

	/**
	 * This stays null until initWebView runs, which is why onKeyDown checks it.
	 */
	public WebView webView = null;

	public SwipeRefreshLayout refreshLayout;
	public ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Subclasses load their page here. The method may be called more than once, once on setup and
	 * again on each refresh.
	 */
	public abstract void loadContent();

	public void initWebView() {
		webView = (WebView) findViewById(R.id.activity_webview); // 获取the web
		
		
		progressBar = (ProgressBar) findViewById(R.id.pb); // 获取the progress
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is visible below 100 and hidden at 100. For example, progress 40 shows
				// the bar at 40, and 100 hides it.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url,
					final String userAgent, final String contentDisposition,
					final String mimetype, final long contentLength) {
				final Uri uri = Uri.parse(url);
				// Downloads go to an ACTION_VIEW intent for the URL, so another app handles the
				// file.
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadContent();
				// The refresh spinner is cleared as soon as loadContent returns, not when the page
				// finishes loading. Page progress is shown only by the progress bar.
				refreshLayout.setRefreshing(false);
			}
		});
		refreshLayout.setColorScheme(R.color.transparent,
				R.color.transparent, R.color.transparent,
				R.color.transparent);

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The first load happens here, so the settings above must be applied before it.
		loadContent();

		// A plain WebViewClient makes clicked links load inside this WebView instead of opening in
		// another app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
