package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.config.AppConfig;

/**
 * Loads the URL from the "NewsUrl" extra into the web view set up by the parent.
 */
public class NewsUrlActivity extends WebViewActivity {
	private String newsUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_url);

		// Must run before initViews, because initWebView calls loadContent, which needs newsUrl to
		// be set.
		readNewsUrl();

		initViews();
	}

	private void initViews() {

		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.my_news_back);
		initWebView();
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 读取传递的url
	 */
	private void readNewsUrl() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("NewsUrl");
		if (AppConfig.isDebug) {
			Log.i("Messer", "newsUrl:  " + url);
		}

		// A missing or empty extra leaves newsUrl null; loadContent then shows a toast and does not
		// load.
		if (!TextUtils.isEmpty(url)) {
			newsUrl = url;
		}

	}

	/**
	 * 加载指定的url
	 */
	@Override
	public void loadContent() {
		if (!TextUtils.isEmpty(newsUrl)) {
			webView.loadUrl(newsUrl);
		} else {
			Toast.makeText(getApplicationContext(), "哎呀链接出错了,请重新打开页面再试", Toast.LENGTH_SHORT).show();
		}

	}
}
