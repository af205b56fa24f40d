package cn.com.wo.publicui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.wo.R;
import cn.com.wo.base.WebViewNoRActivity;

/**
 * Shows the web page whose address arrives in the "url" extra (splash links, app links).
 */
public class URLActivity extends WebViewNoRActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_url_layout);
		initFatherWidget();
	}

	@Override
	public void webViewShow() {
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}
}
