/*
 * Loads the url from the Url intent extra into a WebView with JavaScript on, saved passwords off
 * and pages scaled to fit in a single column.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.wo.R;

public class OpenUrlActivity extends BaseActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openurl);
		Intent intent = getIntent();
		String url = intent.getStringExtra("Url");

		webView = (WebView) findViewById(R.id.open_web);

		/*
		 * 启用支持javascript
		 */
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// 页面加载后是否显示保存密码框
		settings.setSavePassword(false);
		// 加载并缩放到合适的比例适应屏幕
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

		});

	}
}
