/*
 * Shows the data-usage web page for the stored phone number in a WebView, with a progress bar and
 * swipe-down reload. onCreateView reaches initFatherWidget, which finds the views and starts the
 * first load through webViewShow. After that load starts, it attaches the progress listener, the
 * refresh listener, the JavaScript setting and the WebViewClient. Each load rebuilds the URL from
 * DataPreferences.
 */
package cn.com.wo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.base.BaseFragment;
import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;

import com.umeng.analytics.MobclickAgent;

public class FlowFragment  extends BaseFragment {


	public ProgressBar mProgressBar;
	public  WebView mWebView=null;
	private TextView phoneText;
	/**
	 * 顶部刷新控件
	 */
	private SwipeRefreshLayout swipe_flow;
	private String lnkString;
	private String phoneNumber;
	/**
	 * 取得手机号和tk
	 */
	private void getUrlMessage() {
		phoneNumber = DataPreferences.getInstance(getActivity()).getPhoneNumber();
		String token = DataPreferences.getInstance(getActivity()).getToken();
		// Values are joined without URL encoding, and a null phone number or token becomes the
		// text "null" in the query.
		lnkString=Constants.LiuLiang_LINK+"&channel="+Constants.chanString+"&tel="+phoneNumber+"&tkn="+token;	
		
		Log.i("wangye", "phoneNumber:"+phoneNumber);
	}
	private void initData(View localTabView) {
		initFatherWidget(localTabView);
	}
	/**
	 * 显示网页
	 */
	final void webViewShow() {
		// Any exception from reading preferences or loading is caught and ignored, and then no
		// page load is started.
		try {
			getUrlMessage();
			String webUrl=lnkString;
			mWebView.loadUrl(webUrl);
		} catch (Exception e) {
		}
	}
	TextView  tv_text;		
	public void initFatherWidget(final View view) {
		mWebView=(WebView)view.findViewById(R.id.webview);
		mProgressBar= (ProgressBar)view.findViewById(R.id.pb_flow);
		tv_text=(TextView)view.findViewById(R.id.tv_text_flow);
		swipe_flow=(SwipeRefreshLayout)view.findViewById(R.id.swipe_flow);
		
		webViewShow();
		mWebView.setWebChromeClient(new WebChromeClient() {
			//实现监听
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only a finished page (100) hides the bar and text. Any lower value shows them
				// again, so a reload brings them back.
				if (newProgress==100) {
					mProgressBar.setVisibility(View.GONE);
					tv_text.setVisibility(View.GONE);
				}
				else {
					mProgressBar.setVisibility(View.VISIBLE);
					tv_text.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
			}
		} );
		
		swipe_flow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads through webViewShow and then clears the swipe indicator.
				webViewShow();
				// loadUrl returns before the page finishes, so the swipe spinner clears at once
				// and the progress bar shows the actual loading.
				swipe_flow.setRefreshing(false);
			}
		});
		//在屏幕中断可能转圈的地方 transparent 透明色   布局文件中不要设置背景色    
		swipe_flow.setColorScheme(R.color.transparent, R.color.transparent,
				R.color.transparent, R.color.transparent);

		//支持javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links opened from the page inside this WebView instead of
		// handing them to an external browser.
		mWebView.setWebViewClient(new WebViewClient()); 

				
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View  localTabView;
		localTabView = inflater.inflate(R.layout.my_flow_layout, null);
		initData(localTabView);
		return localTabView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("流量");
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("流量");
	}
}
