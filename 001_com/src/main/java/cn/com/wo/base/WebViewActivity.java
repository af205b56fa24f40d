/*
 * Base for activities that show a WebView with a progress bar and pull-to-refresh. A subclass sets
 * a content view containing activity_webview, pb and swipe_container, then calls initFatherWidget.
 * That method looks up the views, calls the subclass's webViewShow to load the page, and wires
 * progress, refresh and settings. Back presses step through page history, and pausing the activity
 * reloads the page.
 */
package cn.com.wo.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
public abstract class  WebViewActivity extends BaseActivity{

	public WebView mWebView = null;
	public SwipeRefreshLayout mSwipeRefreshLayout;
	public ProgressBar mProgressBar;

	/**
	 * Must run after setContentView, since the lookups return null otherwise and every later call
	 * on these fields would fail.
	 */
	public void initFatherWidget() {
		mWebView = (WebView) findViewById(R.id.activity_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.pb);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		webViewShow();
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the load is complete and the bar hides. Any lower value shows it again;
				// for example, 40 makes it visible at 40 percent.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
			}
		});
		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull reloads by calling webViewShow again, then hides the spinner at once
				// without waiting for the page to finish.
				webViewShow();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		
		// All four spinner colors are transparent, so a pull triggers a refresh without a visible
		// colored spinner.
		mSwipeRefreshLayout.setColorScheme(R.color.transparent, R.color.transparent, 
				R.color.transparent, R.color.transparent);  
	
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
	}
	/**
	 * The object is registered under tag before loading because an added interface becomes visible
	 * to page script only on the next load. An empty or null url just registers it.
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
		// When the page has history, back goes to the previous page and the event is consumed.
		// Otherwise the activity handles the key as usual.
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
