/*
 * Same WebView base as the refresh variant but without pull-to-refresh. The subclass's layout must
 * hold activity_webview_nf and pb_nf. initFatherWidget, called after setContentView, looks them
 * up, calls webViewShow to load the page, then attaches the progress listener and settings. Back
 * presses move through page history and pausing reloads the page.
 */
package cn.com.wo.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.wo.R;

@SuppressLint("SetJavaScriptEnabled")
public abstract class WebViewNoRActivity extends BaseActivity {
	public WebView mWebView = null;
	public ProgressBar mProgressBar;

	/**
	 * Needs the content view in place first, because both lookups return null otherwise.
	 */
	public void initFatherWidget() {
		mWebView = (WebView) findViewById(R.id.activity_webview_nf);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_nf);
		webViewShow();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar shows for any progress below 100 and disappears once the page reports
				// 100.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient());
	}
	/**
	 * Registering before loadUrl matters because page script sees an added interface only after
	 * the next load. An empty url registers without loading.
	 */
	public void loadJs(Object webToJavaScript,String tag,String url){
		mWebView.addJavascriptInterface(webToJavaScript,tag);//js调用java
		if(!TextUtils.isEmpty(url)){
			mWebView.loadUrl(url);
		}
	}

	/**
	 * 子类覆盖实现，根据具体情况加载具体的url
	 */
	public abstract void webViewShow();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 监听back键，goBack
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history present, back returns to the previous page and consumes the key.
		// Otherwise the activity's default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		mWebView.reload();
		super.onPause();
	}
}
